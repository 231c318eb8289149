/*
 * Adapts a result to what a callback expects. Mode 0 forwards a non-null Uri, mode 2 forwards the
 * barcode search's returnUrl, modes 1, 3, 4 and 5 pass fixed values whatever the argument, and
 * every other mode passes the argument unchanged.
 */
package app.callbacks

import android.net.Uri
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.data.APiBarcodeSearch

/**
 * Passes a value derived from the argument on to [callback]; [type] selects the mapping.
 */
class ForwardingCallback(
    @JvmField val callback: (Any?) -> Any?,
    @JvmField val type: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // A null Uri means the callback is not called at all.
                val uri = p1 as Uri?
                if (uri != null) {
                    callback.invoke(uri)
                }
            }
            1 -> callback.invoke(false)
            2 -> {
                val search = p1 as APiBarcodeSearch
                callback.invoke(search.returnUrl)
            }
            3 -> callback.invoke(null)
            4 -> callback.invoke("-2")
            5 -> callback.invoke(false)
            6 -> callback.invoke(p1)
            7 -> callback.invoke(p1)
            else -> callback.invoke(p1)
        }
        return Unit
    }
}
