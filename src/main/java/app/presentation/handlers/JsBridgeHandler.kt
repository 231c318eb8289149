/*
 * Bridges calls from the web page to native actions on the MainActivity, and reports results back
 * to the page through evaluateJavascript. Location permission results go to
 * PermissionResultHandler. The power-save state and the device id go to page functions. As the
 * Retrofit callback for the WeChat token response, onResponse takes the token and openid and
 * enqueues a user-info request. WebCallHandler handles that response and passes the profile to the
 * page.
 */
package app.presentation.handlers

import android.provider.Settings
import app.callbacks.PermissionResultHandler
import app.landing.PermissionRequest
import app.log.AppLog
import app.navigation.Navigator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.webbridge.WebBridge
import com.google.android.gms.internal.measurement.DeviceChecks
import m.ssgdfm.com.api.RetrofitClient
import m.ssgdfm.com.data.wechat.WeChatLoginInfo
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import org.json.JSONObject

class JsBridgeHandler(
    val activity: MainActivity
) : Callback<WeChatLoginInfo>, WebBridge {
    /**
     * check() must run after permissions and listener are set. The result goes to
     * PermissionResultHandler with code 0.
     */
    override fun requestLocationPermission() {
        val request = PermissionRequest()
        request.permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        request.listener = PermissionResultHandler(0, activity)
        request.check()
    }

    fun sendLowPowerStatus() {
        // Only an exact "ON" from powerSaveState gives "Y". Any other value, including null, gives
        // "N".
        val status = if ("ON" == DeviceChecks.powerSaveState(activity)) "Y" else "N"

        val json = JSONObject()
        // If put throws, json stays empty and the page receives {}.
        try {
            json.put("lowPowerYn", status)
        } catch (ignored: Exception) {
        }
        val p = json.toString()

        AppLog.debug("fnLowPowerYn param: $p")
        // The JSON text becomes a literal argument, e.g. fnLowPowerYn({"lowPowerYn":"Y"});. The
        // null callback means the script's return value is ignored.
        activity.getWebView().evaluateJavascript(String.format("fnLowPowerYn(%s);", p), null)
    }

    fun openDeviceSettings() {
        Navigator.navigate(activity, PermissionRequest(Landing.DEVICE_SETTING))
    }

    fun sendDeviceUuid() {
        val deviceId = Settings.Secure.getString(activity.contentResolver, "android_id")
        // The id is wrapped in single quotes. A null id reaches the page as the text 'null'.
        activity.getWebView().evaluateJavascript("getDeviceUuid('$deviceId');", null)
    }

    override fun onResponse(call: Call<WeChatLoginInfo>, q: Response<WeChatLoginInfo>) {
        // An unsuccessful status, an empty body or a missing access_token or openid ends the flow
        // here, and the page is never called.
        if (!q.isSuccessful) return
        val response = q.body() ?: return
        val text = response.access_token ?: return
        val text2 = response.openid ?: return

        val apiService = RetrofitClient.instance.getService()
        val user = apiService.getWeChatUserInfo(
            "https://api.weixin.qq.com/sns/userinfo",
            text,
            text2
        )
        // If the service returns no call, no request is sent. Otherwise enqueue runs
        // asynchronously and WebCallHandler receives the result.
        user?.enqueue(WebCallHandler(activity))
    }

    /**
     * Failures are ignored, so the page gets no callback.
     */
    override fun onFailure(call: Call<WeChatLoginInfo>, e: Throwable) {
    }

    companion object {
        /** Messages of the WeChat login when it cannot start (WebMessageHandler login/wechat). */
        @JvmField
        val apiMissingLog: () -> Any? = { "WeChat API is not registered" }
        @JvmField
        val notInstalledLog: () -> Any? = { "WeChat is not installed" }
    }
}
