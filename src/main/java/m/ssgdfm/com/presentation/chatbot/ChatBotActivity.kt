/*
 * Shows a web page in a WebView for a URL passed in the launching intent, with page calls bridged
 * through a BridgeHost. The base class drives setup: it inflates the binding, then calls
 * onWebViewReady, which attaches the callbacks to the WebView before any page is loaded.
 */
package m.ssgdfm.com.presentation.chatbot

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebOnlyBinding
import app.callbacks.BaseWebActivity
import app.chooser.ChooserCallback
import app.dispatch.TaggedDelegate
import app.ui.AppWebViewClient
import app.ui.LambdaAction
import util.ResultDispatcher
import app.webbridge.BridgeHost

class ChatBotActivity : BaseWebActivity() {

    /**
     * Built at construction, so both delegates already exist when onWebViewReady attaches this
     * host to the WebView.
     */
    val callbacks = BridgeHost().apply {
        chooserCallback = ChooserCallback(7, this@ChatBotActivity)
        taggedDelegate = TaggedDelegate(5, this@ChatBotActivity)
    }

    override fun onWebViewReady(s: Bundle?) {
        Log.d("ChatBotActivity", "onCreatedBindingWithSetContentView")
        val webView = (binding as WebOnlyBinding).webView
        ResultDispatcher.attach(webView, callbacks)
        val str = intent.getStringExtra("url")
        Log.d("ChatBotActivity", "savedInstanceState=$s")
        // Loads only on a fresh start with a non-blank url extra. After recreation (s non-null) no
        // load is issued here, and a missing or blank URL leaves the view empty.
        if (s == null && str != null && !str.isBlank()) {
            webView.loadUrl(str)
        }
    }

    override fun isRootPage(): Boolean = false

    override fun inflateBinding() = WebOnlyBinding.inflate(layoutInflater)

    override fun onDestroy() {
        super.onDestroy()
        Log.d("ChatBotActivity", "onDestroy")
    }

    override fun hasLoadingEnabled(): Boolean = true

    override fun getWebView(): WebView = (binding as WebOnlyBinding).webView

    override fun createWebViewClient(): WebViewClient =
        AppWebViewClient(this, LambdaAction(0, this))

    companion object {
        const val CODE = 0
    }
}
