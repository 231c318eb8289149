package app.layout

import android.app.Dialog
import android.content.Context

/**
 * A dialog showing a web page. A link tapped in it dismisses the dialog and opens the main
 * screen on the link, unless [keepOpen]: then the page only closes.
 */
open class LayoutHost(context: Context, private val keepOpen: Boolean) : Dialog(context) {
    fun getKeepOpen(): Boolean = keepOpen
}
