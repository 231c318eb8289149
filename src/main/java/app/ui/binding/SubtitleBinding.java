/*
 * Inflates a header row layout and keeps its single text view beside the constraint-layout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SubtitleBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final TextView textView;
   public SubtitleBinding(ConstraintLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   /**
    * Inflates against parent without attaching so the parent's layout params apply; the row is
    * added only when attachToParent is true, which needs a non-null parent.
    */
   public static SubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(m.ssgdfm.com.R.layout.item_push_header, parent, false);
      if (attachToParent) parent.addView(root);
      // The same push_row_text id is read by TitleBinding from its own layout, so each factory
      // finds the text view in its own inflated tree.
      return new SubtitleBinding((ConstraintLayout) root, root.findViewById(m.ssgdfm.com.R.id.push_row_text));
   }
}
