package app.layout

import android.app.Dialog
import android.content.Context

/**
 * A dialog that shows a web page (the notice popup, layout of ViewProviderFunction kind 13). A link
 * tapped in it closes it and, unless [keepOpen], opens the link on the main screen.
 */
open class LayoutHost(context: Context, private val keepOpen: Boolean = false) : Dialog(context) {

    fun getKeepOpen(): Boolean = keepOpen
}
