/*
 * Handles an Alipay login result. It logs the status, memo and every bundle entry. When the status
 * is 9000 and the bundle has an auth code, it wraps the code in JSON, passes a LoginLogSupplier to
 * ViewHelpers.showToast, and sends a fnAlipayLogin call to ResultDispatcher.evaluateJs with the
 * activity's web view.
 */
package app.presentation.handlers

import android.app.Activity
import android.os.Bundle
import app.log.AppLog
import util.ResultDispatcher
import java.lang.ref.WeakReference
import m.ssgdfm.com.presentation.main.MainActivity
import org.json.JSONObject

class AlipayResultHandler(@JvmField val activity: MainActivity, @JvmField val contextRef: WeakReference<Activity>) {

    fun onLoginResult(bundle: Bundle?, msg: String?, resultStatus: Int) {
        val bundleText = if (bundle == null) {
            "null"
        } else {
            // Each entry becomes key=>value on its own line, and a null bundle is logged as the
            // text null.
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                sb.append(key)
                sb.append("=>")
                sb.append(bundle.get(key))
                sb.append("\n")
            }
            sb.toString()
        }
        AppLog.debug("AliPlay Login resultStatus=%s memo=%s bundle=%s", resultStatus, msg, bundleText)

        val context = contextRef.get()
        if (9000 == resultStatus) {
            val authCode = bundle!!.getString("auth_code")
            if (authCode != null) {
                val authCodeJson = JSONObject()
                try {
                    authCodeJson.put("auth_code", authCode)
                } catch (ignored: Exception) {
                }
                // For auth code abc the script is fnAlipayLogin({"auth_code":"abc"}); with the
                // JSON inlined as an object literal.
                val jsCall = String.format("fnAlipayLogin(%s);", authCodeJson.toString())
                AppLog.debug(authCodeJson.toString())
                com.bumptech.glide.ViewHelpers.showToast(activity, LoginLogSupplier(authCodeJson, 0))
                ResultDispatcher.evaluateJs(activity.getWebView(), jsCall)
            }
        }
    }

}
