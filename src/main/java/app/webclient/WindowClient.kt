package app.webclient

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webbridge.DefaultChromeClient

/** Web view client of the popup windows; kind 2 routes a popup's links through its chrome client. */
class WindowClient(private val kind: Int, private val target: Any) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        when (kind) {
            2 -> DefaultChromeClient.handleNavigation(target as DefaultChromeClient, view, request.url.toString())
            else -> false
        }
}
