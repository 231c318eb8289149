/*
 * Holds two text views under a constraint-layout root; it has the same shape as DualLabelBinding,
 * and getRoot returns the root passed to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoLabelBinding implements ViewBinding {
   public final TextView firstText;
   public final TextView secondText;
   public final ConstraintLayout rootView;
   public TwoLabelBinding(ConstraintLayout rootView, TextView firstText, TextView secondText) {
      this.rootView = rootView;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
