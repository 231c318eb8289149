package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one TextView under a ConstraintLayout root. getRoot always returns the root.
 */
public final class SubtitleBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final TextView textView;
   public SubtitleBinding(ConstraintLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
