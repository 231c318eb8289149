/*
 * Binds an already inflated bottom-sheet view, exposing a divider, two images, a card and a text
 * view under its constraint-layout root; bind is the factory and does no inflating.
 */
package m.ssgdfm.com.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

public final class DialogPrevLoginBottomSheetBinding implements ViewBinding {
   public final CardView cardView;
   public final View dividerView;
   public final ImageView firstImage;
   public final ConstraintLayout rootView;
   public final ImageView secondImage;
   public final TextView textView;
   public DialogPrevLoginBottomSheetBinding(ConstraintLayout rootView, View dividerView, ImageView firstImage, ImageView secondImage, CardView cardView, TextView textView) {
      this.rootView = rootView;
      this.dividerView = dividerView;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.cardView = cardView;
      this.textView = textView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   /**
    * Unlike the bind methods in ListRowBinding and SwitchableTextBinding, this lookup has no
    * required-view check: an absent id becomes a null field, and a root that is not a
    * ConstraintLayout fails with ClassCastException. Ids map prev_login_close to firstImage and
    * prev_login_icon to secondImage.
    */
   public static DialogPrevLoginBottomSheetBinding bind(View root) {
      return new DialogPrevLoginBottomSheetBinding((ConstraintLayout) root, root.findViewById(R.id.prev_login_divider),
            root.findViewById(R.id.prev_login_close), root.findViewById(R.id.prev_login_icon),
            root.findViewById(R.id.prev_login_card), root.findViewById(R.id.prev_login_text));
   }
}
