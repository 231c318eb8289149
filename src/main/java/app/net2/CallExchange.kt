/*
 * Holds a call's event listener, tracker and released flag as untyped, directly accessed public
 * fields with no behaviour.
 */
package app.net2

import java.io.IOException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException

class CallExchange {
    @JvmField
    var eventListener: Any? = null

    @JvmField
    var tracker: Any? = null

    @JvmField
    var released: Boolean = false

}
