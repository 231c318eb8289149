/*
 * Inflates a footer row layout and keeps its text view beside the constraint-layout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TitleBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final TextView textView;
   public TitleBinding(ConstraintLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with attach false, then calls addView only when attachToParent is true, so parent
    * may be null only in the false case.
    */
   public static TitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(m.ssgdfm.com.R.layout.item_push_footer, parent, false);
      if (attachToParent) parent.addView(root);
      // Reads the push_row_text id, which SubtitleBinding also reads from its own layout.
      return new TitleBinding((ConstraintLayout) root, root.findViewById(m.ssgdfm.com.R.id.push_row_text));
   }
}
