/*
 * Holds a single image view and its constraint-layout root; getRoot returns the root, and
 * imageView is whatever reference the caller passed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final ImageView imageView;
   public ImageOnlyBinding(ConstraintLayout rootView, ImageView imageView) {
      this.rootView = rootView;
      this.imageView = imageView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
