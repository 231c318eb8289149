package app.search.barcode

import android.content.DialogInterface

/**
 * Dialog button listener that dismisses the dialog and runs a callback.
 *
 * Variants:
 *   0 — dismiss the dialog, then run the callback
 *   any other value — run the callback, then dismiss the dialog
 */
class DialogCallbackListener(
    private val callback: () -> Any?,
    private val variant: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (variant) {
            0 -> {
                // Variant 0 dismisses first, so the callback runs after the dialog has closed.
                dialog?.dismiss()
                callback()
            }
            else -> {
                // Other variants run the callback while the dialog is still showing.
                callback()
                dialog?.dismiss()
            }
        }
    }
}
