/*
 * Represents two parallel sections, each a constraint layout with an image and a label, inside one
 * constraint-layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SectionsBinding implements ViewBinding {
   public final ImageView firstImage;
   public final TextView firstLabel;
   public final ConstraintLayout firstSection;
   public final ImageView secondImage;
   public final TextView secondLabel;
   public final ConstraintLayout secondSection;
   public final ConstraintLayout rootView;
   /**
    * Arguments come grouped per section, the first section then its image and label, then the
    * second section likewise; swapping the groups swaps which section a caller updates, and
    * getRoot always returns the outer root rather than either section.
    */
   public SectionsBinding(ConstraintLayout rootView, ConstraintLayout firstSection, ImageView firstImage, TextView firstLabel, ConstraintLayout secondSection, ImageView secondImage, TextView secondLabel) {
      this.rootView = rootView;
      this.firstSection = firstSection;
      this.firstImage = firstImage;
      this.firstLabel = firstLabel;
      this.secondSection = secondSection;
      this.secondImage = secondImage;
      this.secondLabel = secondLabel;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
