package m.ssgdfm.com.wxapi

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import app.log.AppLog
import app.receiver.DispatchReceiver
import com.tencent.mm.opensdk.modelmsg.SendAuth
import m.ssgdfm.com.SsgDfsApplication

/**
 * Sends the WeChat sign-in request and waits for the `wechat_auth_result` broadcast of
 * [WXEntryActivity]; [DispatchReceiver] (kind 4) then returns `wechat_auth_code` and
 * `wechat_error_code` as this activity's result.
 */
class WeChatLoginHelperActivity : Activity() {
    private val receiver = DispatchReceiver(4, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter("wechat_auth_result")
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        // Recreated after a configuration change: the request is already with WeChat.
        if (savedInstanceState != null) return
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        val sent = SsgDfsApplication.application.wxApi?.sendReq(req) == true
        AppLog.debug("WeChat SendAuth sent: $sent")
        // Nothing will answer when the request could not be sent: finish with RESULT_CANCELED.
        if (!sent) finish()
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }
}
