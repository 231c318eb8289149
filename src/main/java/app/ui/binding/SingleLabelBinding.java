/*
 * Pairs one text view with its constraint-layout root; both are final and set once, and getRoot
 * returns the root exactly as passed to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleLabelBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final TextView textView;
   public SingleLabelBinding(ConstraintLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
