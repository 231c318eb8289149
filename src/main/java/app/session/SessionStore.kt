package app.session

import android.webkit.CookieManager
import android.webkit.ValueCallback

/** The web session (the WebView's cookies, which carry the login session to the API calls). */
class SessionStore private constructor() {

    /** Removes every cookie, so the next page and API call start signed out; [callback] gets whether any was removed. */
    fun clear(callback: ValueCallback<Boolean>?) {
        val cookies = CookieManager.getInstance()
        cookies.removeAllCookies(callback)
        cookies.flush()
    }

    companion object {
        private val instance = SessionStore()

        @JvmStatic
        fun getInstance(): SessionStore = instance
    }
}
