/*
 * Watches a bottom sheet's state and dismisses the given BottomSheetFragment once the sheet
 * reaches STATE_HIDDEN.
 */
package app.sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * kind 1: a sheet dragged down to hidden is dismissed.
 */
class SheetCallback(private val fragment: BottomSheetFragment, private val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) fragment.dismiss()
    }

    /**
     * Slide offsets are ignored; only the final state matters.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
