/*
 * Keeps three radio buttons and their RadioGroup beside the constraint-layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RadioGroupBinding implements ViewBinding {
   public final AppCompatRadioButton firstRadio;
   public final AppCompatRadioButton secondRadio;
   public final AppCompatRadioButton thirdRadio;
   public final ConstraintLayout rootView;
   public final RadioGroup radioGroup;
   /**
    * The buttons are passed separately from the group, and this binding does not check that they
    * are children of radioGroup; selection state lives in the group and buttons, not here.
    */
   public RadioGroupBinding(ConstraintLayout rootView, AppCompatRadioButton firstRadio, AppCompatRadioButton secondRadio, AppCompatRadioButton thirdRadio, RadioGroup radioGroup) {
      this.rootView = rootView;
      this.firstRadio = firstRadio;
      this.secondRadio = secondRadio;
      this.thirdRadio = thirdRadio;
      this.radioGroup = radioGroup;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
