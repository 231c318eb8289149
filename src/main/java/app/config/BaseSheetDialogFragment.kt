package app.config

import android.app.Dialog
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.timepicker.SheetShowListener
import app.sheet.BottomSheetFragment

abstract class BaseSheetDialogFragment : BottomSheetFragment() {
    /**
     * The base keeps outside-tap dismissal off; subclasses override this to allow it.
     */
    open val isDismissOnOutsideTap: Boolean
        get() = false

    abstract val layoutId: Int

    init {
        val density = Resources.getSystem().displayMetrics.density
    }

    /**
     * Final, so every subclass shows with this same theme.
     */
    final override fun getTheme(): Int {
        return 2131886317
    }

    final override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialog.setOnShowListener(SheetShowListener(this, 1))
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Inflates without attaching to the container; the returned view becomes the dialog
        // content.
        return inflater.inflate(layoutId, container, false)
    }
}
