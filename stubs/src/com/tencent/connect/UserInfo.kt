// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Asks the QQ open API for the token's user profile. */
class UserInfo(private val context: Context, private val token: QQToken) {

    /** GET `user/get_simple_userinfo`; the answer's JSON goes to [listener] on the main thread. */
    fun getUserInfo(listener: IUiListener) {
        token.requestOpenApi("user/get_simple_userinfo", "format=json", listener)
    }
}

/** GET path on the QQ open API with the token's credentials and extra; the answer's JSON goes to listener on the main thread. */
internal fun QQToken.requestOpenApi(path: String, extra: String, listener: IUiListener) {
    val query = "access_token=" + URLEncoder.encode(accessToken ?: "", "UTF-8") +
        "&oauth_consumer_key=" + appId + "&openid=" + (openId ?: "") + "&" + extra
    val main = Handler(Looper.getMainLooper())
    Thread {
        try {
            val connection = URL("https://openmobile.qq.com/$path?$query").openConnection() as HttpURLConnection
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(body)
            main.post { listener.onComplete(json) }
        } catch (e: Exception) {
            main.post { listener.onError(UiError(-2, e.message, null)) }
        }
    }.start()
}
