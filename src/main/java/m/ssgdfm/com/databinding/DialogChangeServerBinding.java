/*
 * Holds direct references to the server-switch sheet's views, so callers reach them as fields. The
 * constructor only assigns each argument to its field, and getRoot hands back the root card as the
 * ViewBinding contract requires.
 */
package m.ssgdfm.com.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * The server-switch sheet (layout dialog_change_server): the two button cards, one radio button per
 * server stage in their group, the current-server line and the description. Built by
 * ChangeServerBindingFactory.bind, in the order of the views' ids.
 */
public final class DialogChangeServerBinding implements ViewBinding {
   public final CardView rootView;
   public final CardView cancelButton;
   public final CardView confirmButton;
   public final RadioButton rbDev1;
   public final RadioButton rbDev2;
   public final RadioButton rbDev3;
   public final RadioButton rbDev4;
   /**
    * The radio buttons around this field are the group's choices, and RadioGroup keeps at most one
    * of its direct children checked.
    */
   public final RadioGroup rgServer;
   public final RadioButton rbLocal;
   public final RadioButton rbProd;
   public final RadioButton rbStg1;
   public final RadioButton rbStg2;
   public final TextView tvCurrentServer;
   public final TextView tvDescription;

   /**
    * Arguments must come in this exact order, since they are stored field by field with no checks.
    * Swapping two views of the same type still compiles but binds the wrong view.
    */
   public DialogChangeServerBinding(CardView rootView, CardView cancelButton, CardView confirmButton, RadioButton rbDev1, RadioButton rbDev2, RadioButton rbDev3, RadioButton rbDev4, RadioGroup rgServer, RadioButton rbLocal, RadioButton rbProd, RadioButton rbStg1, RadioButton rbStg2, TextView tvCurrentServer, TextView tvDescription) {
      this.rootView = rootView;
      this.cancelButton = cancelButton;
      this.confirmButton = confirmButton;
      this.rbDev1 = rbDev1;
      this.rbDev2 = rbDev2;
      this.rbDev3 = rbDev3;
      this.rbDev4 = rbDev4;
      this.rgServer = rgServer;
      this.rbLocal = rbLocal;
      this.rbProd = rbProd;
      this.rbStg1 = rbStg1;
      this.rbStg2 = rbStg2;
      this.tvCurrentServer = tvCurrentServer;
      this.tvDescription = tvDescription;
   }

   @Override
   public View getRoot() {
      // The root is itself a CardView, separate from the two button cards.
      return this.rootView;
   }
}
