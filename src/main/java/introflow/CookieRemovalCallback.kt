package introflow

import android.webkit.ValueCallback
import app.log.AppLog

/** Hears whether the session cookies were removed at start. */
class CookieRemovalCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(removed: Boolean?) {
        AppLog.debug("removeSessionCookies: $removed")
    }
}
