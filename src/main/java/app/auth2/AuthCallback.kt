/*
 * Bridges token and message callbacks: as an Rx function it turns each incoming value, cast to
 * String, into an access-token request paired with text, and as an API callback it logs text
 * alongside the response code.
 */
package app.auth2

import app.log.AppLog
import com.drataro.sdk.api.APIManager
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.rx
import io.reactivex.functions.Function
import org.json.JSONObject

class AuthCallback(
    val text: String,
    val kind: Int,
) : Function<Any, Any>, APIManager.APICallback {
    override fun apply(t: Any): Any {
        return when (kind) {
            // Both branches issue the same request, so kind never changes what apply returns.
            0 -> AuthApiClient.rx.issueAccessToken(t as String, text)
            else -> AuthApiClient.rx.issueAccessToken(t as String, text)
        }
    }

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
