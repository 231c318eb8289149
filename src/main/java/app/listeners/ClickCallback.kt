package app.listeners

import android.view.View
import app.dialogs.PolicyDialog

/** Clicks of the web page dialog's close icon (kind 0) and card (kind 1): both close it. */
class ClickCallback(private val dialog: PolicyDialog, private val kind: Int) : (View) -> Any? {

    override fun invoke(view: View): Any? {
        when (kind) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
        return Unit
    }
}
