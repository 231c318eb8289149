/*
 * Inflates a card row layout and wraps its image, text views and card in one object. inflate is
 * the only factory here; it looks each child up by id and passes them to the constructor in a
 * fixed order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardTextBinding implements ViewBinding {
   public final CardView cardView;
   public final TextView detailView;
   public final TextView footerView;
   public final ImageView imageView;
   public final TextView subtitleView;
   public final FrameLayout rootView;
   public final TextView titleView;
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

   /**
    * The layout is always inflated with attach false so the parent's layout params apply without
    * adding it; when attachToParent is true the root is then added with addView, so parent must be
    * non-null in that case.
    */
   public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(m.ssgdfm.com.R.layout.item_push_card, parent, false);
      if (attachToParent) parent.addView(root);
      // Constructor positions map read icon to imageView, content to titleView, push_card to
      // cardView, date to subtitleView, label to detailView and title to footerView; an absent id
      // leaves that field null, and a root that is not a FrameLayout throws ClassCastException.
      return new CardTextBinding((FrameLayout) root, root.findViewById(m.ssgdfm.com.R.id.push_card_read_icon), root.findViewById(m.ssgdfm.com.R.id.push_card_content), root.findViewById(m.ssgdfm.com.R.id.push_card), root.findViewById(m.ssgdfm.com.R.id.push_card_date), root.findViewById(m.ssgdfm.com.R.id.push_card_label), root.findViewById(m.ssgdfm.com.R.id.push_card_title));
   }
}
