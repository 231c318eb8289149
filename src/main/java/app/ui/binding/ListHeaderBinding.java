/*
 * Binds a frame-layout root that contains an icon, an inner constraint layout, a title and a
 * RecyclerView; getRoot yields the outer frame, while contentLayout is only the inner container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListHeaderBinding implements ViewBinding {
   public final ConstraintLayout contentLayout;
   public final AppCompatImageView iconView;
   public final RecyclerView listView;
   public final TextView titleView;
   public final FrameLayout rootView;
   /**
    * Parameter order is icon, content layout, title, list, which is not the field declaration
    * order, so positional mix-ups compile silently when two arguments share a type.
    */
   public ListHeaderBinding(FrameLayout rootView, AppCompatImageView iconView, ConstraintLayout contentLayout, TextView titleView, RecyclerView listView) {
      this.rootView = rootView;
      this.iconView = iconView;
      this.contentLayout = contentLayout;
      this.titleView = titleView;
      this.listView = listView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
