// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.tencent.connect.auth.QQToken
import org.json.JSONObject

/** Callback of a QQ login or open-API call. */
interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError)
    fun onCancel()
    fun onWarning(code: Int) {}
}

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?)

/**
 * A QQ session for one app id. Login asks the QQ app (package com.tencent.mobileqq) for
 * authorisation; its answer comes back through [onActivityResultData].
 */
class Tencent private constructor(val appId: String, val context: Context) {
    val qqToken = QQToken(appId)

    fun isSessionValid(): Boolean = qqToken.isSessionValid()

    fun setAccessToken(accessToken: String?, expiresIn: String?) = qqToken.setAccessToken(accessToken, expiresIn)

    fun setOpenId(openId: String?) {
        qqToken.openId = openId
    }

    fun getOpenId(): String? = qqToken.openId

    /** Starts the QQ app's login for [REQUEST_LOGIN]; without the QQ app the listener gets an error. */
    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        val intent = Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
            .putExtra("client_id", appId).putExtra("scope", scope)
        if (intent.resolveActivity(activity.packageManager) == null) {
            listener.onError(UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null))
            return -1
        }
        UIListenerManager.getInstance().setListenerWithAction("action_login", listener)
        activity.startActivityForResult(intent, REQUEST_LOGIN)
        return 0
    }

    companion object {
        const val REQUEST_LOGIN = 11101
        const val REQUEST_API = 10102
        const val ERROR_NOT_INSTALLED = -6
        private const val QQ_PACKAGE = "com.tencent.mobileqq"
        private const val ACTION_LOGIN = "com.tencent.open.agent.AgentActivity"

        /** Logs a call of the SDK's API with its arguments. */
        @JvmStatic
        fun logCall(name: String, vararg args: Any?) {
            Log.i("openSDK_LOG.Tencent", name + args.joinToString(", ", "(", ")"))
        }

        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId, context.applicationContext)

        /**
         * Hands a QQ result to [listener]: the JSON of extra `key_response` on RESULT_OK,
         * a cancel otherwise. False for request codes that are not QQ's.
         */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean {
            if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_API) return false
            val response = data?.getStringExtra("key_response")
            when {
                listener == null -> {}
                resultCode != Activity.RESULT_OK -> listener.onCancel()
                response == null -> listener.onError(UiError(data?.getIntExtra("key_error_code", -1) ?: -1, data?.getStringExtra("key_error_msg"), null))
                else -> listener.onComplete(JSONObject(response))
            }
            return true
        }
    }
}
