/*
 * Wraps a linear-layout root holding one legacy Space view; getRoot returns the LinearLayout, and
 * spaceView is kept so callers can resize the gap.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

public final class SpaceBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final Space spaceView;
   public SpaceBinding(LinearLayout rootView, Space spaceView) {
      this.rootView = rootView;
      this.spaceView = spaceView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
