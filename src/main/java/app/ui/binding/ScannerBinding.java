/*
 * Inflates the barcode screen and exposes its DecoratedBarcodeView together with three images and
 * a text view, all under one constraint-layout root; inflate is the only factory here and the
 * constructor just stores what it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ScannerBinding implements ViewBinding {
   public final ImageView firstImage;
   public final ConstraintLayout rootView;
   public final ImageView secondImage;
   public final DecoratedBarcodeView scannerView;
   public final TextView textView;
   public final ImageView thirdImage;
   public ScannerBinding(ConstraintLayout rootView, DecoratedBarcodeView scannerView, ImageView firstImage, ImageView secondImage, TextView textView, ImageView thirdImage) {
      this.rootView = rootView;
      this.scannerView = scannerView;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.textView = textView;
      this.thirdImage = thirdImage;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static ScannerBinding inflate(LayoutInflater inflater) {
      // Inflated with no parent, the root stays detached until the caller adds it.
      View root = inflater.inflate(m.ssgdfm.com.R.layout.activity_barcode, null, false);
      // Argument order maps scanner_back to firstImage, scanner_pause to secondImage,
      // scanner_close to textView and scanner_input to thirdImage; a child of a different type
      // throws ClassCastException at this call, and an absent id gives null.
      return new ScannerBinding((ConstraintLayout) root, root.findViewById(m.ssgdfm.com.R.id.scanner_view),
            root.findViewById(m.ssgdfm.com.R.id.scanner_back), root.findViewById(m.ssgdfm.com.R.id.scanner_pause),
            root.findViewById(m.ssgdfm.com.R.id.scanner_close), root.findViewById(m.ssgdfm.com.R.id.scanner_input));
   }
}
