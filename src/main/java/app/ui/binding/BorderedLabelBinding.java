/*
 * Holds direct references to a constraint-layout root, a bordered text view and a plain label, so
 * callers reach these views without repeated lookups; getRoot hands back the root for attaching to
 * a window or parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.ui.views.IncludeBorderLineTextView;

public final class BorderedLabelBinding implements ViewBinding {
   public final IncludeBorderLineTextView borderedText;
   public final TextView labelView;
   public final ConstraintLayout rootView;
   public BorderedLabelBinding(ConstraintLayout rootView, IncludeBorderLineTextView borderedText, TextView labelView) {
      this.rootView = rootView;
      this.borderedText = borderedText;
      this.labelView = labelView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
