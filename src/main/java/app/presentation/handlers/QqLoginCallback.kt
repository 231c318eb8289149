/*
 * Receives QQ SDK login callbacks for the MainActivity, with behavior chosen by kind. The default
 * kind handles the login result: it stores the token and openid on the activity's qqClient, then,
 * if the session is valid, requests the union id with a new callback of kind 1. Kind 1 stores the
 * union id on the activity and calls MainActivity.requestQqUserInfo. Kind 0 adds openid and
 * unionid to a JSON result and passes it to the page's fnQQLogin. Cancel and error callbacks do
 * nothing.
 */
package app.presentation.handlers

import android.text.TextUtils
import android.util.Log
import com.tencent.connect.UnionInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import m.ssgdfm.com.presentation.main.MainActivity
import org.json.JSONObject

class QqLoginCallback(
    val activity: MainActivity,
    val kind: Int
) : IUiListener {

    override fun onCancel() {
    }

    override fun onComplete(state: Any?) {
        // Despite its name, this holds the activity itself.
        val webView = activity

        when (kind) {
            0 -> {
                val json = state as JSONObject
                // If a put throws, the remaining field is skipped but the script is still sent.
                try {
                    val qq = webView.qqClient
                    val openId: String?
                    if (qq != null) {
                        openId = qq.getOpenId()
                        Log.i("openSDK_LOG.Tencent", "getOpenId() openid= $openId")
                    } else {
                        openId = null
                    }
                    // Under org.json, putting a null value removes the key. A null openid or union
                    // id is therefore absent from the object rather than set to null.
                    json.put("openid", openId)
                    json.put("unionid", webView.qqUnionId)
                } catch (ex: Exception) {
                }
                // The object text becomes the literal argument, e.g. fnQQLogin({"openid":...});.
                val script = String.format("fnQQLogin(%s);", json.toString())
                webView.getWebView().evaluateJavascript(script, null)
            }

            1 -> {
                val json = state as JSONObject
                try {
                    // getString throws when unionid is missing. The exception is swallowed, so
                    // neither the store nor the user-info request happens.
                    val unionId = json.getString("unionid")
                    webView.qqUnionId = unionId
                    MainActivity.requestQqUserInfo(webView)
                } catch (ex: Exception) {
                }
            }

            else -> {
                val json = state as JSONObject
                // An empty result skips both token storage and the union id request.
                if (json.length() != 0) {
                    try {
                        val accessToken = json.getString("access_token")
                        val expiresIn = json.getString("expires_in")
                        val openId = json.getString("openid")
                        // The token and openid are stored only when all three values are
                        // non-empty. A missing key makes getString throw, which jumps to the
                        // catch.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                            val qq = webView.qqClient
                            if (qq != null) {
                                qq.setAccessToken(accessToken, expiresIn)
                                qq.setOpenId(openId)
                            }
                        }
                    } catch (ex: Exception) {
                    }
                    // The session check runs even when parsing failed, so a session stored earlier
                    // can still start the union id request.
                    val qq = webView.qqClient
                    // With a valid session, asks the QQ open API for the union id.
                    if (qq != null && qq.isSessionValid()) {
                        val qq1 = QqLoginCallback(webView, 1)
                        // This re-reads qqClient, which was checked non-null just above.
                        val qq2 = webView.qqClient!!
                        Log.i("openSDK_LOG.Tencent", "getQQToken()")
                        val token = qq2.qqToken
                        UnionInfo(activity, token).getUnionId(qq1)
                    }
                }
            }
        }
    }

    /**
     * Errors are ignored, so the page receives no login callback.
     */
    override fun onError(error: UiError) {
    }

    private fun onWarning(error: UiError) {
    }

    private fun onStartRequest() {
    }

    private fun onProgress(error: UiError) {
    }

    private fun onFinishRequest() {
    }

    private fun onComplete(error: UiError) {
    }

    private fun onRetry() {
    }
}
