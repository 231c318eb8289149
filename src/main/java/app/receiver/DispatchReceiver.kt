/*
 * One BroadcastReceiver class serves several targets, with kind choosing how the untyped target is
 * cast and handled. Kind 1 tracks connectivity on a ConnectivityMonitorImpl and restarts pending
 * requests on reconnect. Kind 2 refreshes a Refreshable, and kind 4 forwards a WeChat auth result
 * and closes the activity. Any other kind passes a non-null intent to a ConfigCallback.
 */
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
import app.threading.ConfigCallback
import app.connectivity.ConnectivityMonitorImpl
import app.ui.Refreshable

class DispatchReceiver(
    val kind: Int,
    val target: Any
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            1 -> {
                val monitor = target as ConnectivityMonitorImpl
                val wasConnected = monitor.isConnected
                val isConnected = ConnectivityMonitorImpl.checkConnected(context)
                monitor.isConnected = isConnected
                // Acts only on a change of state, so a repeated broadcast with unchanged state
                // does nothing; only the disconnected-to-connected case restarts requests.
                if (wasConnected != monitor.isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d(
                            "ConnectivityMonitor",
                            "connectivity changed, isConnected: ${monitor.isConnected}"
                        )
                    }
                    val requester0 = monitor.listener
                    val isConnectedNow = monitor.isConnected
                    if (isConnectedNow) {
                        // Restarts run while holding the request manager's lock, so they are
                        // serialized with any other code that locks the same manager.
                        synchronized(requester0.owner as com.bumptech.glide.RequestManager) {
                            (requester0.loader as MessageListLoader).restartRequests()
                        }
                    }
                }
            }
            2 -> {
                (target as Refreshable).refresh()
            }
            4 -> {
                val activity = target as WeChatLoginHelperActivity
                // Throws if the broadcast arrives without an intent.
                val extras = intent!!
                if ("wechat_auth_result".equals(extras.action, ignoreCase = true)) {
                    val resultCallback = Intent()
                    resultCallback.putExtra("wechat_auth_code", extras.getStringExtra("wechat_auth_code"))
                    // The error code defaults to -1 when the extra is absent.
                    resultCallback.putExtra("wechat_error_code", extras.getIntExtra("wechat_error_code", -1))
                    activity.setResult(Activity.RESULT_OK, resultCallback)
                    activity.finish()
                }
            }
            else -> {
                if (intent != null) {
                    @Suppress("UNCHECKED_CAST")
                    (target as ConfigCallback).handleIntent(intent)
                }
            }
        }
    }
}
