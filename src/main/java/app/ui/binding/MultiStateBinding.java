/*
 * Covers two root shapes with one class: a frame-layout root for variants 0 and 1 and a
 * constraint-layout root otherwise, depending on which constructor runs and the variant passed.
 * bind builds only the constraint-layout form, checking four required children and failing on the
 * first missing one. The three secondary slots are typed View because their contents differ
 * between the two constructors.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiStateBinding implements ViewBinding {
   /**
    * frameLayout holds the root in the first constructor but the second argument in the other
    * constructor, so it is the root only when variant is 0 or 1.
    */
   public final View frameLayout;
   public final View secondView,thirdView;

   // Variants 0 and 1 are rooted at frameLayout, the others at constraintLayout
   @Override
   public final View getRoot() {
      switch (this.variant) {
         case 0: return (FrameLayout) this.frameLayout;
         case 1: return (FrameLayout) this.frameLayout;
         case 2: return (ConstraintLayout) this.constraintLayout;
         default: return (ConstraintLayout) this.constraintLayout;
      }
   }

   public final int variant;
   public final View constraintLayout;
   public MultiStateBinding(FrameLayout frameLayout, ImageView imageView, View linearLayout, View lastView, int variant) {
      this.variant = variant;
      this.frameLayout = frameLayout;
      this.secondView = imageView;
      this.thirdView = linearLayout;
      this.constraintLayout = lastView;
   }

   /**
    * Here the root goes to constraintLayout and linearLayout lands in frameLayout, so callers must
    * pass variant 2 or higher for getRoot to return the root instead of casting the child to
    * FrameLayout.
    */
   public MultiStateBinding(ConstraintLayout rootView, View linearLayout, TextView tvReadUnseenPasswordHint, TextView tvReadUnseenPasswordFootnotes, int variant) {
      this.variant = variant;
      this.constraintLayout = rootView;
      this.frameLayout = linearLayout;
      this.secondView = tvReadUnseenPasswordHint;
      this.thirdView = tvReadUnseenPasswordFootnotes;
   }

   public static MultiStateBinding bind(View rootView) {
      ConstraintLayout layout = (ConstraintLayout) rootView;
      // This child is required; bind throws for it before any other lookup runs.
      LinearLayout space = ViewBindings.findChildViewById(rootView, 2131361974);
      if (space == null) {
         int missingId = 2131361974;

         String missingId1 = rootView.getResources().getResourceName(missingId);
         throw new NullPointerException("Missing required view with ID: " + missingId1);
      }

      // Checks run in order icon, hint, footnotes, so the exception names only the first missing
      // id; a root lacking both hint and footnotes reports the hint id.
      ImageView ivReadUnseenPasswordHintIcon = ViewBindings.findChildViewById(rootView, 2131362288);
      if (ivReadUnseenPasswordHintIcon != null) {
         TextView tvReadUnseenPasswordHint = ViewBindings.findChildViewById(rootView, 2131362289);
         if (tvReadUnseenPasswordHint != null) {
            TextView tvReadUnseenPasswordFootnotes = ViewBindings.findChildViewById(rootView, 2131362290);
            // With every child found, the icon fills the frameLayout slot and the two text views
            // the other slots, and variant 3 makes getRoot return the constraint-layout root.
            if (tvReadUnseenPasswordFootnotes != null)
               return new MultiStateBinding(layout, ivReadUnseenPasswordHintIcon, tvReadUnseenPasswordHint, tvReadUnseenPasswordFootnotes, 3);
            else {
               int missingId = 2131362290;

               String missingId1 = rootView.getResources().getResourceName(missingId);
               throw new NullPointerException("Missing required view with ID: " + missingId1);
            }
         } else {
            int missingId = 2131362289;

            String missingId1 = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: " + missingId1);
         }
      } else {
         int missingId = 2131362288;

         String missingId1 = rootView.getResources().getResourceName(missingId);
         throw new NullPointerException("Missing required view with ID: " + missingId1);
      }
   }
}
