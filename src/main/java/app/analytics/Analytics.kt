package app.analytics

import kr.co.cyviro.tracker.CyviroHelper

/**
 * The app's click tracking over the analytics SDK: the first value is the click type, the others
 * (category, area, code, ...) are joined into its data.
 */
object Analytics {

    @JvmStatic
    fun logEvent(vararg values: String) {
        if (values.isEmpty()) return
        CyviroHelper.getInstance().sendClickData(values[0], values.drop(1).joinToString("_"))
    }

    @JvmStatic
    fun sendEvent(a: String, b: String, c: String, d: String) = logEvent(a, b, c, d)

    @JvmStatic
    fun sendClickEvent(a: String, b: String, c: String, d: String, e: String?) = logEvent(a, b, c, d, e.orEmpty())
}
