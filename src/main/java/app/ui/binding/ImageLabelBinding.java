package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a ConstraintLayout root with one ImageView and one TextView. getRoot always returns the
 * root.
 */
public final class ImageLabelBinding implements ViewBinding {
   public final ImageView imageView;
   public final ConstraintLayout rootView;
   public final TextView textView;
   public ImageLabelBinding(ConstraintLayout rootView, ImageView imageView, TextView textView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.textView = textView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
