/*
 * Binds a layout whose root is itself a text view, together with a second text view; getRoot
 * returns that root text view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
   public final TextView rootView;
   public final TextView secondaryText;
   public TextPairBinding(TextView rootView, TextView secondaryText) {
      this.rootView = rootView;
      this.secondaryText = secondaryText;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
