/*
 * Builds the login log text on demand: which 0 gives "alipay login {json}", and any other value
 * gives "wechat login {json}".
 */
package app.presentation.handlers

import org.json.JSONObject

class LoginLogSupplier(@JvmField val json: JSONObject, @JvmField val which: Int) : () -> Any {
    override fun invoke(): Any {
        return when (which) {
            0 -> {
                "alipay login $json"
            }
            else -> {
                "wechat login $json"
            }
        }
    }

}
