/*
 * Groups a material switch with four text views under one constraint-layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchBinding implements ViewBinding {
   public final TextView detailView;
   public final TextView footerView;
   public final TextView subtitleView;
   public final TextView titleView;
   public final ConstraintLayout rootView;
   public final SwitchMaterial switchView;
   /**
    * Order is switch, title, subtitle, detail, footer; all five are stored without checks, so a
    * null argument becomes a null field, and toggle state stays in switchView rather than in this
    * binding.
    */
   public SwitchBinding(ConstraintLayout rootView, SwitchMaterial switchView, TextView titleView, TextView subtitleView, TextView detailView, TextView footerView) {
      this.rootView = rootView;
      this.switchView = switchView;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.detailView = detailView;
      this.footerView = footerView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
