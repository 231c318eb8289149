/*
 * Configures a bottom sheet dialog at the moment it is shown, in one of two ways chosen by the
 * constructor's mode. It finds the sheet's content view by a fixed resource id, clears its
 * background, makes its BottomSheetBehavior non-hideable and sets its state. If that view is not
 * found, the owning fragment is dismissed instead. Mode 0 serves TimePickerSheet and never cancels
 * on outside touches. Every other mode serves a BaseSheetDialogFragment, takes the outside-tap
 * rule from it and attaches extra sheet and layout listeners.
 */
package app.timepicker

import android.content.DialogInterface
import android.view.View
import app.config.BaseSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sheet.BottomSheetFragment
import app.sheet.SheetCallback
import app.viewlayout.LayoutChangeListener
import app.viewtree.LayoutListener
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetShowListener(
    private val owner: BottomSheetFragment,
    private val mode: Int
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode 0 is paired with an owner that is not
                // a TimePickerSheet; TimePickerSheet.setupDialog is the caller that passes 0.
                val sheet = owner as TimePickerSheet
                val dialog = di as BottomSheetDialog
                val view = dialog.findViewById<View>(2131361999)
                dialog.setCanceledOnTouchOutside(false)
                if (view != null) {
                    view.setBackgroundColor(0)
                    val behavior = BottomSheetBehavior.from(view)
                    behavior.setHideable(false)
                    behavior.setState(3)
                    behavior.setPeekHeight(0)
                } else {
                    sheet.dismiss()
                }
                return
            }
            else -> {
                val fragment = owner as BaseSheetDialogFragment
                val dialog = di as BottomSheetDialog
                val view = dialog.findViewById<View>(2131361999)
                dialog.setCanceledOnTouchOutside(fragment.isDismissOnOutsideTap)
                if (view != null) {
                    view.setBackgroundColor(0)
                    val behavior = BottomSheetBehavior.from(view)
                    behavior.setHideable(false)
                    behavior.setState(3)
                    behavior.addBottomSheetCallback(SheetCallback(fragment, 1))
                    view.getViewTreeObserver().addOnGlobalLayoutListener(LayoutListener(4, view))
                    view.addOnLayoutChangeListener(LayoutChangeListener(2, view))
                } else {
                    fragment.dismiss()
                }
                return
            }
        }
    }
}
