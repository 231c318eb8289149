package app.auth2

import app.log.AppLog
import com.drataro.sdk.api.APIManager
import N4.d_2
import org.json.JSONObject

class AuthCallback(
    val text: String,
    val kind: Int,
) : d_2, A4.a, APIManager.APICallback {
    /**
     * Every kind takes the same path: t is cast to String and handed over together with text.
     */
    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> a4.d_2.a(a4.c_2.b).a(t as String, text)
            else -> a4.d_2.a(a4.c_2.b).a(t as String, text)
        }
    }

    /**
     * Both branches log the message id and result code and never read the JSON body.
     */
    override fun response(code: String?, obj: JSONObject?) {
        when (kind) {
            2 -> AppLog.debug("msgId=" + text + ", code=" + code)
            else -> {
                AppLog.debug("msgId=" + text + ", code=" + code)
                "000" == code // comparison result is unused
            }
        }
    }
}
