/*
 * Groups a button with a title and a subtitle text view under one constraint-layout root; the
 * constructor stores the references as passed and getRoot returns the root, so inflating and
 * looking up the views is left to the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonBinding implements ViewBinding {
   public final Button actionButton;
   public final ConstraintLayout rootView;
   public final TextView subtitleView;
   public final TextView titleView;
   public ButtonBinding(ConstraintLayout rootView, Button actionButton, TextView titleView, TextView subtitleView) {
      this.rootView = rootView;
      this.actionButton = actionButton;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
