/*
 * Base for bottom-sheet fragments whose subclasses only supply layoutId. It fixes the theme,
 * inflates that layout and attaches a show listener to the dialog. It also offers an animated
 * dismissal that hides the sheet instead of closing it at once.
 */
package app.config

import android.app.Dialog
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.timepicker.SheetShowListener
import app.sheet.BottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseSheetDialogFragment : BottomSheetFragment() {
    /**
     * Defaults to false; subclasses may override it.
     */
    open val isDismissOnOutsideTap: Boolean
        get() = false

    abstract val layoutId: Int

    init {
        val density = Resources.getSystem().displayMetrics.density
    }

    /**
     * Final, so every subclass shares this fixed value.
     */
    final override fun getTheme(): Int {
        return 2131886317
    }

    final override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Runs after super, so the dialog is already set up. A dialog keeps only one show
        // listener, so this replaces any listener set earlier.
        dialog.setOnShowListener(SheetShowListener(this, 1))
    }

    /** Slides the sheet down out of sight; the dialog closes once it is hidden. */
    fun dismissWithSlideDown() {
        // Falls back to a plain dismiss when the dialog is not a BottomSheetDialog.
        val behavior = (dialog as? BottomSheetDialog)?.behavior ?: return dismiss()
        // The behavior only moves to STATE_HIDDEN when the sheet is hideable, so this must be set
        // first.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Inflates without attaching, since the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }
}
