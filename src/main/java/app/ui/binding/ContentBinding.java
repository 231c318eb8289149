/*
 * Gathers the views of one permission notice so callers reach them as typed fields instead of
 * looking each one up. The constructor receives all nine views ready-made and only stores them,
 * and getRoot hands back the root for the caller to attach.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The app permission notice: the close button and the seven permission rows. */
public final class ContentBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final TextView closeButton;
   public final MultiStateBinding firstItem;
   public final MultiStateBinding secondItem;
   public final MultiStateBinding thirdItem;
   public final MultiStateBinding fourthItem;
   public final MultiStateBinding fifthItem;
   public final MultiStateBinding sixthItem;
   public final MultiStateBinding seventhItem;

   /**
    * Each argument is stored as given with no null check, so a row passed as null fails only when
    * a caller later touches that field.
    */
   public ContentBinding(ConstraintLayout rootView, TextView closeButton, MultiStateBinding firstItem,
         MultiStateBinding secondItem, MultiStateBinding thirdItem, MultiStateBinding fourthItem,
         MultiStateBinding fifthItem, MultiStateBinding sixthItem, MultiStateBinding seventhItem) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.firstItem = firstItem;
      this.secondItem = secondItem;
      this.thirdItem = thirdItem;
      this.fourthItem = fourthItem;
      this.fifthItem = fifthItem;
      this.sixthItem = sixthItem;
      this.seventhItem = seventhItem;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
