package app.webbridge

import android.webkit.JavascriptInterface
import app.dispatch.TaggedDelegate
import app.presentation.handlers.JsBridgeHandler
import app.presentation.handlers.WebBridgeHandler
import app.presentation.handlers.WebCallHandler
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import m.ssgdfm.com.data.WebMessage

/**
 * The page's bridge: given to the web view as `window.[NAME]`, it takes the page's messages and
 * hands them to [WebMessageHandler] with the handlers its screen set. A slot left null makes its
 * commands do nothing.
 */
class BridgeHost {
    // main screen (the comment at each slot names the bridge group it serves)
    var qrScanner: WebCallHandler? = null            // search
    var imagePicker: app.chooser.ChooserCallback? = null // share
    var downloadHandler: WebBridgeHandler? = null    // excel, file
    var csVideoHandler: JsBridgeHandler? = null      // location
    var dataPickerHandler: app.action.ActionCallback? = null // popup
    var intentExecutor: WebCallHandler? = null       // pickupwait
    var scriptInjector: WebBridgeHandler? = null     // move
    var actionHandler: JsBridgeHandler? = null       // login
    var navigator: WebCallHandler? = null            // pushlist
    var jsBridge: TaggedDelegate? = null             // link
    var screenCapture: WebBridgeHandler? = null      // refresh
    var bridgeCall: JsBridgeHandler? = null          // auth
    var favorites: JsBridgeHandler? = null           // lowpowermode

    // gate page
    var actionCallback: actions.ActionCallback? = null // gate

    // chatbot screen and web page dialog
    var chooserCallback: app.chooser.ChooserCallback? = null // share (chatbot)
    var taggedDelegate: TaggedDelegate? = null       // location, link (chatbot)
    var handler: Any? = null
    var clientFactory: Any? = null

    // a message the handler cannot take (an argument missing or of another type) is logged and dropped
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e -> AppLog.errorWithThrowable(e, "bridge message") })

    /** [json] is `{"group": ..., "function": ..., "args": {...}}`; it is handled on the main thread. */
    @JavascriptInterface
    fun postMessage(json: String?) {
        val message = try {
            Gson().fromJson(json, WebMessage::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        scope.launch { WebMessageHandler(this@BridgeHost, message).handle() }
    }

    companion object {
        const val NAME = "ssgdfsApp"
    }
}
