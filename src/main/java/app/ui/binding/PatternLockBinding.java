/*
 * Groups a pattern-lock view, a bordered text view and two plain labels under one
 * constraint-layout root. The constructor copies the references as given, with no lookup or
 * checks, and getRoot returns the root, so any listener or text setup is done by the caller
 * through these fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.ui.custom.patternlock.PatternLockView;
import m.ssgdfm.com.ui.views.IncludeBorderLineTextView;

public final class PatternLockBinding implements ViewBinding {
   public final IncludeBorderLineTextView borderedText;
   public final TextView firstText;
   public final PatternLockView patternLockView;
   public final ConstraintLayout rootView;
   public final TextView secondText;
   public PatternLockBinding(ConstraintLayout rootView, PatternLockView patternLockView, IncludeBorderLineTextView borderedText, TextView firstText, TextView secondText) {
      this.rootView = rootView;
      this.patternLockView = patternLockView;
      this.borderedText = borderedText;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
