/*
 * Shows the gate web page full screen under a transparent status bar, then asks for the
 * notification permission. In onCreatedBinding the WebView is prepared by ResultDispatcher,
 * registered with CyviRoCore, given its clients and bridge callbacks, and only then loaded from
 * BaseUrl.gate, so the bridge is in place before the page runs. onPause passes the WebView to
 * CyviRoCore.injectFinished each time the screen leaves the foreground.
 */
package m.ssgdfm.com.presentation.intro

import actions.ActionCallback
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import app.ui.binding.WebPanelBinding
import app.callbacks.BaseActivity
import app.callbacks.ViewProviderFunction
import introflow.GateWebViewClient
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.api.BaseUrl
import app.ui.support.ResourceHolder
import app.ui.LambdaAction
import util.ResultDispatcher
import app.webbridge.BridgeHost
import app.webbridge.DefaultChromeClient

class GatePageActivity : BaseActivity() {

    override fun getBackPressEnabled(): Boolean = true

    val callbacks = BridgeHost().apply {
        actionCallback = ActionCallback(7, this@GatePageActivity)
    }

    override fun inflateBinding() = WebPanelBinding.inflate(layoutInflater)

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        window?.apply {
            statusBarColor = Color.TRANSPARENT
            // SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = 1280
        }

        val webView: WebView = (binding as WebPanelBinding).webView
        ResultDispatcher.prepare(webView)
        CyviRoCore.setWebView(webView)

        webView.webViewClient = GateWebViewClient(this)
        webView.webChromeClient = DefaultChromeClient(this)
        // Attached after the clients are set and before loadUrl, so the first page load already
        // sees these callbacks.
        ResultDispatcher.attach(webView, callbacks)

        webView.loadUrl(BaseUrl.gate)

        // Requested only after the page load has started, so the permission dialog does not hold
        // up the gate page.
        permissions.requestPermission(
            "android.permission.POST_NOTIFICATIONS",
            ViewProviderFunction(3, this),
            LambdaAction(8, this),
        )
    }

    override fun onPause() {
        super.onPause()
        val webView = (binding as WebPanelBinding).webView
        CyviRoCore.injectFinished(webView)
    }

    /**
     * Declared after onCreatedBinding but still initialized in the constructor, so it is ready
     * when onCreatedBinding requests the permission.
     */
    val permissions = ResourceHolder(this)

    companion object {
        const val CODE = 0
    }
}
