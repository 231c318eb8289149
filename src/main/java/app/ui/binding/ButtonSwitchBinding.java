/*
 * Pairs a constraint-layout root with one material button and records a variant number chosen by
 * whoever constructs it.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonSwitchBinding  implements ViewBinding {
  public final ConstraintLayout rootLayout;

  @Override
  public final View getRoot() {
    // Variant 0 and every other value yield the same rootLayout, so the variant never changes
    // which view is returned.
    switch (this.variant) {
      case 0:
        return this.rootLayout;
      default: return this.rootLayout;
    }
  }

  // Which layout this binding was created for
  public final int variant;
  public final MaterialButton actionButton;
  public ButtonSwitchBinding(ConstraintLayout rootLayout, MaterialButton actionButton, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
  }
}
