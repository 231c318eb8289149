/*
 * Wraps a DialogInterface.OnClickListener so a click first dismisses the dialog, when one is
 * passed, and then forwards the same dialog and which to the wrapped listener.
 */
package app.dialog

import android.content.DialogInterface

class DismissingClickListener(
    val listener: DialogInterface.OnClickListener,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val listener = this.listener
                val currentDialog = dialog
                // With a null dialog nothing is dismissed, but the wrapped listener is still
                // called with null.
                currentDialog?.dismiss()
                listener.onClick(dialog, which)
            }
            else -> {
                val listener = this.listener
                val currentDialog = dialog
                currentDialog?.dismiss()
                listener.onClick(dialog, which)
            }
        }
    }
}
