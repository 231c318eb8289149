/*
 * Wraps only a constraint-layout root plus a variant number recorded at construction, with no
 * child views tracked.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSwitchBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   @Override
   public final View getRoot() {
      // Variant 0, 1 and every other value return the same rootView.
      switch (this.variant) {
         case 0: return this.rootView;
         case 1: return this.rootView;
         default: return this.rootView;
      }
   }

   // Which layout this binding was created for
   public final int variant;
   public ViewSwitchBinding(ConstraintLayout rootView, int variant) {
      this.variant = variant;
      this.rootView = rootView;
   }
}
