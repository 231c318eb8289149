/*
 * Holds a plain image, a ShapeableImageView and a label in a frame-layout root; the shapeable view
 * keeps its material type so callers can change its shape appearance directly, while getRoot
 * returns only the frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class ShapeImageBinding implements ViewBinding {
   public final ImageView imageView;
   public final TextView labelView;
   public final FrameLayout rootView;
   public final ShapeableImageView shapeImageView;
   public ShapeImageBinding(FrameLayout rootView, ImageView imageView, ShapeableImageView shapeImageView, TextView labelView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.shapeImageView = shapeImageView;
      this.labelView = labelView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
