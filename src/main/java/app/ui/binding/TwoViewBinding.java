/*
 * Pairs an untyped root view with a second view; getRoot returns the root as given, with no layout
 * type assumed.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class TwoViewBinding implements ViewBinding {
   public final View rootView;
   public final View secondaryView;
   public TwoViewBinding(View rootView, View secondaryView) {
      this.rootView = rootView;
      this.secondaryView = secondaryView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
