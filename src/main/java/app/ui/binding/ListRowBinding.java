/*
 * One binding class serves several row layouts told apart by variant; the root is kept as a plain
 * ViewGroup and cast back in getRoot, and labelView is an Object holding an EditText or a TextView
 * depending on which path built it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListRowBinding implements ViewBinding {
   public final ViewGroup container;

   @Override
   public final View getRoot() {
      // Variants 0 to 2 and 4 cast to ConstraintLayout, 3 to LinearLayout, and any other value to
      // CardView; the cast throws ClassCastException if container is not that type.
      switch (this.variant) {
         case 0: return (ConstraintLayout) this.container;
         case 1: return (ConstraintLayout) this.container;
         case 2: return (ConstraintLayout) this.container;
         case 3: return (LinearLayout) this.container;
         case 4: return (ConstraintLayout) this.container;
         default: return (CardView) this.container;
      }
   }

   // Which layout this binding was created for
   public final int variant;
   public final Object labelView;
   public ListRowBinding(ViewGroup rootView, Object labelView, int variant) {
      this.variant = variant;
      this.container = rootView;
      this.labelView = labelView;
   }

   public ListRowBinding(ConstraintLayout rootView, ImageView imageView, EditText labelView, CardView cardView) {
      // Fixes variant 4, which getRoot maps to ConstraintLayout, matching the root type this
      // constructor accepts.
      this.variant = 4;
      this.container = rootView;
      this.labelView = labelView;
   }

   public static ListRowBinding bind(View rootView) {
      // The child is required: if findChildViewById finds nothing, its resource name is looked up
      // for the message and a NullPointerException is thrown.
      TextView labelView = ViewBindings.findChildViewById(rootView, 2131362155);
      if (labelView == null) {
         String missingId = rootView.getResources().getResourceName(2131362155);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      // Variant 3 pairs with the LinearLayout cast in getRoot; a root of another type fails here
      // with ClassCastException.
      return new ListRowBinding((LinearLayout) rootView, labelView, 3);
   }
}
