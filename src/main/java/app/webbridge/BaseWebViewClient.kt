/*
 * Base WebView client that logs page and request events and routes every URL-loading decision to
 * the subclass's `handleUrl`. Both `shouldOverrideUrlLoading` overloads are final and funnel into
 * that one method. `launchExternalUrl` is a helper a subclass can call to pass non-web URLs to
 * other apps. When a page finishes, cookies are flushed before `CyviRoCore.injectFinished` runs.
 */
package app.webbridge

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.AppLog
import java.net.URISyntaxException
import kr.co.cyviro.insight.CyviRoCore

abstract class BaseWebViewClient(val context: Context) : WebViewClient() {

    /**
     * This is the request-based overload; the string overload below serves older WebView callers,
     * and both go through `handleUrl`.
     */
    final override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val requestInfo = if (request != null) describeRequest(request) else null
        AppLog.debug("24 shouldOverrideUrlLoading $requestInfo")
        return handleUrl(view, request?.url.toString())
    }

    final override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        AppLog.debug("shouldOverrideUrlLoading $url")
        return handleUrl(view, url)
    }

    /**
     * Returns true only when another app or store page was started, and false when the WebView
     * should load the URL itself.
     */
    fun launchExternalUrl(url: String): Boolean {
        // http(s) and javascript: URLs stay inside the WebView.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url)) return false

        val uri: Uri
        try {
            uri = Uri.parse(url)
        } catch (_: Exception) {
            return false
        }

        val scheme = uri.scheme
        val ctx = context

        if (scheme == "intent") {
            val intent = try {
                Intent.parseUri(url, 1)
            } catch (_: URISyntaxException) {
                return false
            }
            // The BROWSABLE category is added and the explicit component and selector are cleared,
            // so a web page cannot aim the intent at a specific internal activity.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.setComponent(null)
            intent.setSelector(null)

            try {
                ctx.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                // target app missing: send the user to its store page instead
                val pkg = intent.getPackage()
                if (pkg == null || pkg.isBlank()) return false
                try {
                    ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
                } catch (_: ActivityNotFoundException) {
                    // With no app store to open, the URL stays unhandled.
                    return false
                }
            }
            return true
        }

        // Any other scheme, such as tel: or mailto:, is offered to whatever app handles
        // ACTION_VIEW, and any failure means unhandled.
        return try {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (_: Exception) {
            false
        }
    }

    abstract fun handleUrl(view: WebView?, url: String?): Boolean

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Flushing writes the in-memory cookies to persistent storage so they are kept across app
        // restarts.
        CookieManager.getInstance().flush()
        CyviRoCore.injectFinished(view)
        AppLog.debug("onPageFinished $url")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        AppLog.debug("onPageStarted $url")
    }

    final override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        val requestInfo = if (request != null) describeRequest(request) else null
        AppLog.error("$requestInfo\nstatusCode:${errorResponse?.statusCode}")
    }

    final override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Only main-frame POST requests are logged; the default response is still returned so
        // loading is unchanged.
        if (request != null &&
            request.method == "POST" &&
            request.isForMainFrame) {
            AppLog.debug(describeRequest(request))
        }
        return super.shouldInterceptRequest(view, request)
    }

    companion object {
        @JvmStatic
        fun describeRequest(request: WebResourceRequest): String =
            "method:${request.method}, url:${request.url}, isForMainFrame:${request.isForMainFrame}, isRedirect:${request.isRedirect}"
    }
}
