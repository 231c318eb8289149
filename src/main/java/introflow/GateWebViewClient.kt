package introflow

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.intro.GatePageActivity

/** Keeps the gate page's own links in its web view; other links open outside the app. */
class GateWebViewClient(private val activity: GatePageActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (BaseUrl.isSameDomain(url)) return false
        app.navigation.Navigator.navigate(activity, app.landing.ExternalBrowserRequest(url))
        return true
    }
}
