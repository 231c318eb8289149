/*
 * Wraps a ViewBinding config as a RecyclerView view holder over the binding's root view, and
 * leaves subclasses to decide which objects they accept.
 */
package app.filter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public abstract class BaseMatcher<B> extends RecyclerView.ViewHolder {

    public final B config;

    public BaseMatcher(final B config) {
        super(((ViewBinding) config).getRoot());
        this.config = config;
    }

    public abstract boolean accepts(final Object object);

}
