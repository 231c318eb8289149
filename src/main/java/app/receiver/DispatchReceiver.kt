package app.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import com.tencent.connect.common.AssistActivity
import m.ssgdfm.com.wxapi.WeChatLoginHelperActivity
import app.message.MessageListLoader
import app.callbacks.ActionCallback
import app.threading.ConfigCallback
import app.connectivity.ConnectivityMonitorImpl
import app.ui.Refreshable

/**
 * One receiver serves several registrations. `kind` picks the branch, and `target` must be of the
 * type that branch casts to, or the cast throws.
 */
class DispatchReceiver(
    val kind: Int,
    val target: Any
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                if (Intent.ACTION_BATTERY_CHANGED == intent!!.action) {
                    // True when the "plugged" extra is 0 (on battery) or missing (-1 default); any
                    // power source gives false.
                    val plugged = intent.getIntExtra("plugged", -1) <= 0
                    ((target as PhotoErrorCallback).handler as Handler).post(
                        StateRunnable(1, this, plugged)
                    )
                }
            }
            1 -> {
                val monitor = target as ConnectivityMonitorImpl
                val wasConnected = monitor.isConnected
                val isConnected = ConnectivityMonitorImpl.checkConnected(context)
                monitor.isConnected = isConnected
                // Listeners hear only about transitions, not every broadcast.
                if (wasConnected != monitor.isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d(
                            "ConnectivityMonitor",
                            "connectivity changed, isConnected: ${monitor.isConnected}"
                        )
                    }
                    val requester0 = monitor.listener
                    val isConnectedNow = monitor.isConnected
                    // Only regaining connectivity restarts requests. Losing it leaves them alone.
                    // The restart runs under the owner's lock.
                    if (isConnectedNow) {
                        synchronized(requester0.owner as com.bumptech.glide.RequestManager) {
                            (requester0.loader as MessageListLoader).restartRequests()
                        }
                    }
                }
            }
            2 -> {
                (target as Refreshable).refresh()
            }
            3 -> {
                val toQQActivity = Intent().apply {
                    putExtra("key_action", "action_share")
                }
                try {
                    val uri = intent!!.getParcelableExtra<Uri>("uriData")
                    val uriString = uri!!.toString()
                    // Parameters are read from the fragment if there is one, else from the query.
                    // With neither, indexOf gives -1 and the whole string is parsed.
                    val delimiter = if (uriString.contains("#")) "#" else "?"
                    // Java split semantics: trailing empty parts are dropped
                    var params = "&".toPattern().split(uriString.substring(uriString.indexOf(delimiter) + 1))
                    for (param in params) {
                        val kv = "=".toPattern().split(param)
                        // A part without a value throws here: "a=1&b=" splits "b=" to ["b"], so
                        // kv[1] is out of range. The catch then adds error extras on top of any
                        // already copied.
                        toQQActivity.putExtra(kv[0], kv[1])
                    }
                    toQQActivity.data = uri
                } catch (ex: Exception) {
                    ActionCallback.logError("openSDK_LOG.AssistActivity", "QQStayReceiver parse uri error : ${ex.message}")
                    toQQActivity.putExtra("result", "error")
                    toQQActivity.putExtra("response", "parse error.")
                }
                @Suppress("UNCHECKED_CAST")
                (target as AssistActivity).run {
                    // RESULT_OK is sent even on parse failure. Errors show only in the
                    // "result"/"response" extras.
                    setResult(Activity.RESULT_OK, toQQActivity)
                }
            }
            4 -> {
                val activity = target as WeChatLoginHelperActivity
                val extras = intent!!
                // The action match ignores case. A missing error code arrives as -1.
                if ("wechat_auth_result".equals(extras.action, ignoreCase = true)) {
                    val resultCallback = Intent()
                    resultCallback.putExtra("wechat_auth_code", extras.getStringExtra("wechat_auth_code"))
                    resultCallback.putExtra("wechat_error_code", extras.getIntExtra("wechat_error_code", -1))
                    activity.setResult(Activity.RESULT_OK, resultCallback)
                    activity.finish()
                }
            }
            else -> {
                // Only this branch tolerates a null intent. The others use `!!` and throw.
                if (intent != null) {
                    @Suppress("UNCHECKED_CAST")
                    (target as ConfigCallback).handleIntent(intent)
                }
            }
        }
    }
}
