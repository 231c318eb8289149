/*
 * Composes a bottom-sheet dialog from three nested SwitchableTextBinding items and one image under
 * a constraint-layout root. Each nested binding keeps its own root and variant, and getRoot here
 * returns only the outer layout. Constructor order is first item, image, second item, third item.
 */
package m.ssgdfm.com.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.SwitchableTextBinding;

public final class DialogEasyLoginBottomSheetBinding implements ViewBinding {
   public final SwitchableTextBinding firstItem;
   public final ImageView imageView;
   public final SwitchableTextBinding secondItem;
   public final ConstraintLayout rootView;
   public final SwitchableTextBinding thirdItem;
   public DialogEasyLoginBottomSheetBinding(ConstraintLayout rootView, SwitchableTextBinding firstItem, ImageView imageView, SwitchableTextBinding secondItem, SwitchableTextBinding thirdItem) {
      this.rootView = rootView;
      this.firstItem = firstItem;
      this.imageView = imageView;
      this.secondItem = secondItem;
      this.thirdItem = thirdItem;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
