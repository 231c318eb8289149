/*
 * Holds one material button inside a frame-layout root; both references are final and getRoot
 * returns the frame, so the binding is fixed once constructed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class MaterialButtonBinding implements ViewBinding {
   public final MaterialButton buttonView;
   public final FrameLayout rootView;
   public MaterialButtonBinding(FrameLayout rootView, MaterialButton buttonView) {
      this.rootView = rootView;
      this.buttonView = buttonView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
