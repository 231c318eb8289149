package app.search.barcode

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.ScannerBinding
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity

/**
 * Show listener for the barcode input bottom sheet of BarcodeActivity.
 * Notifies the activity's scanner view and expands the bottom sheet.
 */
class BottomSheetShowListener(
    private val activity: BarcodeActivity,
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        (activity.binding as ScannerBinding).scannerView.pause()
        // Uses the captured BottomSheetDialog rather than the DialogInterface argument, so
        // findViewById is available.
        val bottomSheet = this.dialog.findViewById<View>(R.id.design_bottom_sheet)
        // If the sheet view is not found, nothing is expanded.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
