package util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.webbridge.BridgeHost

/** The web views' one helper: their settings, the page bridge, and scripts run in the page. */
object ResultDispatcher {

    @JvmStatic
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // window.open reaches DefaultChromeClient.onCreateWindow only with multiple windows on.
        settings.setSupportMultipleWindows(true)
    }

    @JvmStatic
    fun prepare(webView: WebView) = setupWebView(webView)

    @JvmStatic
    fun applySettings(webView: WebView) = setupWebView(webView)

    /** The page reaches [host] as `window.[BridgeHost.NAME]`. */
    @JvmStatic
    @SuppressLint("JavascriptInterface")
    fun attach(webView: WebView, host: BridgeHost) {
        webView.addJavascriptInterface(host, BridgeHost.NAME)
    }

    /** Runs [script] in the page on the main thread; the result is not read. */
    @JvmStatic
    fun evaluateJs(webView: WebView, script: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null)
        } else {
            Handler(Looper.getMainLooper()).post { webView.evaluateJavascript(script, null) }
        }
    }
}
