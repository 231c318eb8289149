/*
 * Holds two RecyclerViews with an image and a title under one constraint-layout root; constructor
 * order is image, first list, second list, title, and each list needs its own adapter and layout
 * manager from the caller before it shows items.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPairBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final RecyclerView firstList;
   public final ImageView imageView;
   public final RecyclerView secondList;
   public final TextView titleView;
   public RecyclerPairBinding(ConstraintLayout rootView, ImageView imageView, RecyclerView firstList, RecyclerView secondList, TextView titleView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.firstList = firstList;
      this.secondList = secondList;
      this.titleView = titleView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
