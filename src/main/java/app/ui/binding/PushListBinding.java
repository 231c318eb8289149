/*
 * Inflates the push inbox layout and captures its views in one pass. inflate looks up each view by
 * id under the new root and wraps the empty-state container in its own ImageLabelBinding. It then
 * passes everything to the constructor, which only stores the references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import m.ssgdfm.com.R;

/** Binding of the push inbox screen (layout activity_push_list). */
public final class PushListBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final ImageView backButton;
   public final ImageView filterButton;
   public final ImageView searchButton;
   public final TabLayout tabLayout;
   public final RecyclerView recyclerView;
   /**
    * Taken from push_notifications_off, which is a different view from the push_empty container
    * behind emptyBinding.
    */
   public final View emptyView;
   public final ImageLabelBinding emptyBinding;

   public PushListBinding(LinearLayout rootView, ImageView backButton, ImageView filterButton, ImageView searchButton,
         TabLayout tabLayout, RecyclerView recyclerView, View emptyView, ImageLabelBinding emptyBinding) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.filterButton = filterButton;
      this.searchButton = searchButton;
      this.tabLayout = tabLayout;
      this.recyclerView = recyclerView;
      this.emptyView = emptyView;
      this.emptyBinding = emptyBinding;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static PushListBinding inflate(LayoutInflater inflater) {
      // No parent is given and nothing is attached, so the caller adds the root itself. The root
      // must be a LinearLayout, or the cast below throws.
      View root = inflater.inflate(R.layout.activity_push_list, null, false);
      // push_empty must exist, because label_image and label_text are then searched only inside
      // it.
      ConstraintLayout empty = root.findViewById(R.id.push_empty);
      return new PushListBinding((LinearLayout) root, root.findViewById(R.id.push_back), root.findViewById(R.id.push_filter),
            root.findViewById(R.id.push_search), root.findViewById(R.id.push_tabs), root.findViewById(R.id.push_list),
            root.findViewById(R.id.push_notifications_off),
            new ImageLabelBinding(empty, empty.findViewById(R.id.label_image), empty.findViewById(R.id.label_text)));
   }
}
