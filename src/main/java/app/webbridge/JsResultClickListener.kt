/*
 * Settles a JsResult from a dialog button: kinds 0 and 2 confirm, and every other kind cancels.
 * The clicked `which` value is ignored.
 */
package app.webbridge

import android.content.DialogInterface
import android.webkit.JsResult

class JsResultClickListener(val result: JsResult, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> result.confirm()
            1 -> result.cancel()
            2 -> result.confirm()
            else -> result.cancel()
        }
    }
}
