/*
 * Wraps a layout whose root is a bare frame layout with no tracked children; getRoot returns it
 * typed as FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameOnlyBinding implements ViewBinding {
   public final FrameLayout rootView;
   public FrameOnlyBinding(FrameLayout rootView) {
      this.rootView = rootView;
   }

   @Override
   public final FrameLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflating with a null parent leaves the root's XML layout params unresolved until it is
    * attached; the result must be a FrameLayout or the cast throws.
    */
   public static FrameOnlyBinding inflate(LayoutInflater inflater) {
      return new FrameOnlyBinding((FrameLayout) inflater.inflate(m.ssgdfm.com.R.layout.activity_cindy_face, null, false));
   }
}
