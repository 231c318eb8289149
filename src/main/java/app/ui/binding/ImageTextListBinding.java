/*
 * Groups an image, a title and a RecyclerView under one constraint-layout root; the binding only
 * stores the references, so giving the list an adapter and layout manager is left to the code that
 * receives listView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ImageTextListBinding implements ViewBinding {
   public final ImageView imageView;
   public final ConstraintLayout rootView;
   public final RecyclerView listView;
   public final TextView titleView;
   public ImageTextListBinding(ConstraintLayout rootView, ImageView imageView, TextView titleView, RecyclerView listView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.titleView = titleView;
      this.listView = listView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
