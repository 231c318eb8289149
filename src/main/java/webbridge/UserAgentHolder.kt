package webbridge

import android.app.Application
import android.webkit.WebSettings
import app.webbridge.UserAgentProvider

object UserAgentHolder {

    /** Captures the WebView's default user agent once, at start. */
    @JvmStatic
    fun initFrom(application: Application) {
        UserAgentProvider.instance.setUserAgent(WebSettings.getDefaultUserAgent(application))
    }
}
