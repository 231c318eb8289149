/*
 * One class covers several icon-and-text layouts distinguished by variant: 1 from bind, 2 from the
 * six-argument constructor, and any value through the four-argument one. imageView is typed View
 * so it can hold either an ImageView or a bordered text view. bind requires both children and
 * throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import m.ssgdfm.com.ui.views.IncludeBorderLineTextView;

public final class SwitchableTextBinding implements ViewBinding {
   public final View imageView;
   public final TextView textView;
   public final ConstraintLayout rootView;

   @Override
   public final View getRoot() {
      // Variants 0, 1 and every other value return the same rootView, so variant has no effect
      // here.
      switch (this.variant) {
         case 0: return this.rootView;
         case 1: return this.rootView;
         default: return this.rootView;
      }
   }

   // Which layout this binding was created for
   public final int variant;
   public SwitchableTextBinding(ConstraintLayout rootView, ImageView imageView, TextView textView, int variant) {
      this.variant = variant;
      this.rootView = rootView;
      this.imageView = imageView;
      this.textView = textView;
   }

   /**
    * Fixes variant 2 and stores icon, the bordered text view, in the imageView slot.
    */
   public SwitchableTextBinding(ConstraintLayout rootView, ImageView largeIcon, ImageView smallIcon, IncludeBorderLineTextView icon, TextView textView, TextView headingsView) {
      this.variant = 2;
      this.rootView = rootView;
      this.imageView = icon;
      this.textView = textView;
   }

   public static SwitchableTextBinding bind(View rootView) {
      // The image is checked before the text; if both are missing, only the image id appears in
      // the message.
      ImageView imageView = ViewBindings.findChildViewById(rootView, 2131362106);
      if (imageView != null) {
         TextView textView = ViewBindings.findChildViewById(rootView, 2131362498);
         if (textView != null) {
            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new SwitchableTextBinding((ConstraintLayout) rootView, imageView, textView, 1);
         } else {
            String missingId = rootView.getResources().getResourceName(2131362498);
            throw new NullPointerException("Missing required view with ID: " + missingId);
         }
      } else {
         String missingId = rootView.getResources().getResourceName(2131362106);
         throw new NullPointerException("Missing required view with ID: " + missingId);
      }
   }
}
