package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a FrameLayout root with a CardView, an image and four text views.
 */
public final class CardTextBinding implements ViewBinding {
   public final CardView cardView;
   public final TextView detailView;
   public final TextView footerView;
   public final ImageView imageView;
   public final TextView subtitleView;
   public final FrameLayout rootView;
   public final TextView titleView;
   /**
    * The card comes third, between title and subtitle. The four text views share one type, so a
    * mix-up still compiles.
    */
   public CardTextBinding(FrameLayout rootView, ImageView imageView, TextView titleView, CardView cardView, TextView subtitleView, TextView detailView, TextView footerView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.titleView = titleView;
      this.cardView = cardView;
      this.subtitleView = subtitleView;
      this.detailView = detailView;
      this.footerView = footerView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
