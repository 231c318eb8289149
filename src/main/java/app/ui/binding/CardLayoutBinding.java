/*
 * Inflates dialog_common and keeps its card root and eight child views as public final fields,
 * each found by id in the inflated tree. The positive and negative buttons are CardViews whose
 * labels are separate TextViews, so button text is set through positiveButtonText and
 * negativeButtonText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

/** The common dialog's card: image, title, subtitle and two buttons. */
public final class CardLayoutBinding implements ViewBinding {
   public final CardView rootView;
   public final CardView positiveButton;
   public final TextView positiveButtonText;
   public final CardView negativeButton;
   public final TextView negativeButtonText;
   public final TextView subtitleView;
   public final TextView contentText;
   /**
    * Filled from R.id.txt_pin_header, so renaming that id in dialog_common means changing this
    * lookup too.
    */
   public final TextView titleView;
   public final ImageView imageView;

   public CardLayoutBinding(CardView rootView, CardView positiveButton, TextView positiveButtonText,
         CardView negativeButton, TextView negativeButtonText, TextView subtitleView, TextView contentText,
         TextView titleView, ImageView imageView) {
      this.rootView = rootView;
      this.positiveButton = positiveButton;
      this.positiveButtonText = positiveButtonText;
      this.negativeButton = negativeButton;
      this.negativeButtonText = negativeButtonText;
      this.subtitleView = subtitleView;
      this.contentText = contentText;
      this.titleView = titleView;
      this.imageView = imageView;
   }

   /**
    * The root is inflated without a parent, so the CardView's XML layout params apply only once a
    * container attaches it. A child id missing from the layout leaves its field null rather than
    * failing.
    */
   public static CardLayoutBinding inflate(LayoutInflater inflater) {
      View root = inflater.inflate(R.layout.dialog_common, null, false);
      return new CardLayoutBinding((CardView) root, root.findViewById(R.id.positive_button),
            root.findViewById(R.id.positive_button_text), root.findViewById(R.id.negative_button),
            root.findViewById(R.id.negative_button_text), root.findViewById(R.id.subtitle_view),
            root.findViewById(R.id.content_text), root.findViewById(R.id.txt_pin_header),
            root.findViewById(R.id.image_view));
   }

   /**
    * Returns the CardView stored at inflation; callers that need the CardView type read rootView
    * instead.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
