/*
 * Inflates an image-and-label layout and keeps its image and text children beside the
 * constraint-layout root; inflate is the only factory, building the binding from the looked-up
 * children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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

   /**
    * Inflating against parent without attaching lets the root pick up parent layout params;
    * addView then attaches only when asked, and a null parent works only when attachToParent is
    * false.
    */
   public static ImageLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(m.ssgdfm.com.R.layout.item_image_label, parent, false);
      if (attachToParent) parent.addView(root);
      // An absent id yields a null field rather than an error.
      return new ImageLabelBinding((ConstraintLayout) root, root.findViewById(m.ssgdfm.com.R.id.label_image), root.findViewById(m.ssgdfm.com.R.id.label_text));
   }
}
