/*
 * Binds a frame-layout root containing two images, an inner constraint layout and a label; the
 * frame, not the inner content layout, is what getRoot returns, so callers attach rootView and use
 * contentLayout only to reach or arrange its children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameImagesBinding implements ViewBinding {
   public final ConstraintLayout contentLayout;
   public final ImageView firstImage;
   public final TextView labelView;
   public final ImageView secondImage;
   public final FrameLayout rootView;
   public FrameImagesBinding(FrameLayout rootView, ImageView firstImage, ImageView secondImage, ConstraintLayout contentLayout, TextView labelView) {
      this.rootView = rootView;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.contentLayout = contentLayout;
      this.labelView = labelView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
