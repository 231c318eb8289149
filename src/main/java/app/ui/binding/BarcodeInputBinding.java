/*
 * Inflates sheet_barcode_input and keeps its root LinearLayout, the input field, the send button
 * and the delete icon as public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import m.ssgdfm.com.R;

/** Binding of the barcode input sheet (layout sheet_barcode_input). */
public final class BarcodeInputBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final EditText inputBarcode;
   public final TextView btnSend;
   public final ImageView btnInputDelete;

   public BarcodeInputBinding(LinearLayout rootView, EditText inputBarcode, TextView btnSend, ImageView btnInputDelete) {
      this.rootView = rootView;
      this.inputBarcode = inputBarcode;
      this.btnSend = btnSend;
      this.btnInputDelete = btnInputDelete;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   /**
    * The null parent means the root's XML layout params are not applied until a container adds it.
    * findViewById returns null for an id absent from the layout, and that null is stored.
    */
   public static BarcodeInputBinding inflate(LayoutInflater inflater) {
      View root = inflater.inflate(R.layout.sheet_barcode_input, null, false);
      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new BarcodeInputBinding((LinearLayout) root, root.findViewById(R.id.input_barcode),
            root.findViewById(R.id.btn_send), root.findViewById(R.id.btn_input_delete));
   }
}
