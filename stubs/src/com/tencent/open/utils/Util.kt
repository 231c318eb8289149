// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.open.utils

import org.json.JSONObject

object Util {
    /** The QQ app's answer text as JSON; a bare `false` becomes `{"value": false}`. */
    @JvmStatic
    fun parseJson(response: String): JSONObject =
        if (response == "false") JSONObject().put("value", false) else JSONObject(response)
}
