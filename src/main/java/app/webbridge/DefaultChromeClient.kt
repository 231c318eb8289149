/*
 * Chrome client that hosts popup windows in a container layout, answers JavaScript alert and
 * confirm calls with native dialogs, and passes file-chooser requests to a shared holder.
 * `webView` always points at the single live popup. `closeWindow` undoes what `onCreateWindow`
 * sets up. The companion `handleNavigation` decides how a URL loading in a popup is handled: it
 * can close the popup, open an in-app browser, launch another app, or let the WebView load the
 * URL. It also updates the toolbar buttons.
 */
package app.webbridge

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import util.ViewBinder
import util.ResultDispatcher
import app.landing.InAppBrowserRequest
import app.log.AppLog
import app.navigation.Navigator
import androidx.core.content.ContextCompat
import app.ui.binding.ToolbarBinding
import app.webclient.WindowClient
import m.ssgdfm.com.api.BaseUrl
import java.net.URISyntaxException
import java.util.Arrays

class DefaultChromeClient(activity: Activity) : WebChromeClient() {

    /**
     * The popup WebView currently shown in `containerLayout`, or null when none is open.
     */
    var webView: WebView? = null
    var containerLayout: RelativeLayout? = null
    var toolbarBinding: ToolbarBinding? = null
    var activity: Activity? = activity

    /**
     * Destroys the popup and hides its container. It also hides the close button and shows
     * history-back only in debug mode.
     */
    fun closeWindow() {
        webView?.destroy()
        webView = null
        containerLayout?.removeAllViews()
        containerLayout?.setVisibility(View.GONE)
        toolbarBinding?.apply {
            windowClose.setVisibility(View.GONE)
            historyBack.setVisibility(if (ViewBinder.application().debugMode) View.VISIBLE else View.GONE)
        }
    }

    override fun onCloseWindow(window: WebView?) {
        closeWindow()
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // The container is emptied so only the newest popup is shown; the last one is destroyed unless it opens this one.
        containerLayout?.removeAllViews()
        webView?.takeIf { it !== view }?.destroy()
        webView = null
        containerLayout?.setVisibility(View.VISIBLE)

        // The popup is built from the opener's context and set up with the same setup call, this
        // chrome client and a WindowClient that holds this client.
        val newWebView = WebView(view.getContext())
        ResultDispatcher.setupWebView(newWebView)
        newWebView.setWebViewClient(WindowClient(2, this))
        newWebView.setWebChromeClient(this)
        newWebView.setLayoutParams(RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT))
        (resultMsg.obj as WebView.WebViewTransport).setWebView(newWebView)
        resultMsg.sendToTarget()
        containerLayout?.addView(newWebView)
        webView = newWebView
        // Returning true tells the WebView that a window was created.
        return true
    }

    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        // OK confirms and Cancel cancels the JsResult. Because the dialog cannot be dismissed
        // otherwise, the page's alert call always gets an answer.
        AlertDialog.Builder(view.getContext())
            .setTitle("")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, JsResultClickListener(result, 0))
            .setNegativeButton(android.R.string.cancel, JsResultClickListener(result, 1))
            .setCancelable(false)
            .create()
            .show()
        // Returning true stops the WebView from showing its own dialog.
        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // This works like the alert dialog; for `confirm()` the page receives true from OK and
        // false from Cancel.
        AlertDialog.Builder(view.getContext())
            .setTitle("")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, JsResultClickListener(result, 2))
            .setNegativeButton(android.R.string.cancel, JsResultClickListener(result, 3))
            .setCancelable(false)
            .create()
            .show()
        return true
    }

    /**
     * If `activity` is null, nothing is stored and the callback is never answered, although true
     * is still returned.
     */
    override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        val osVersion = Build.VERSION.SDK_INT
        val isCaptureEnabled = fileChooserParams?.isCaptureEnabled()
        val acceptTypes = Arrays.toString(fileChooserParams?.getAcceptTypes())
        Log.e("DefaultChromeClient", "onShowFileChooser A>5, OS Version : $osVersion, isCaptureEnabled:$isCaptureEnabled, acceptTypes:$acceptTypes")

        activity?.apply {
            FileChooserRegistry.holder.also { fileChooserHolder ->
                AppLog.debug("acceptTypes:" + Arrays.toString(fileChooserParams?.getAcceptTypes()) +
                    ", isCaptureEnabled:" + fileChooserParams?.isCaptureEnabled() +
                    ", mode:" + fileChooserParams?.getMode() +
                    ", title:" + fileChooserParams?.getTitle() +
                    ", fileHint:" + fileChooserParams?.getFilenameHint() + " ")

                // The holder is shared, so the latest activity and callback overwrite those of any
                // earlier chooser.
                fileChooserHolder.activity = this
                // a pending chooser must be answered before a new one replaces it
                @Suppress("UNCHECKED_CAST")
                val oldCallback = fileChooserHolder.filePathCallback as ValueCallback<Any?>?
                if (oldCallback != null) {
                    oldCallback.onReceiveValue(null)
                    fileChooserHolder.filePathCallback = null
                }

                // These non-null assertions throw if the WebView gives a null callback or null
                // params.
                fileChooserHolder.filePathCallback = filePathCallback!!
                val params = fileChooserParams!!

                if (params.isCaptureEnabled()) {
                    ContextCompat.checkSelfPermission(fileChooserHolder.activity as Activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                    // A result of 0 means PERMISSION_GRANTED.
                    val granted = ContextCompat.checkSelfPermission(fileChooserHolder.activity as Activity, "android.permission.CAMERA") == 0

                    // The params are saved before branching, so the holder has them whether the
                    // chooser opens now or after the permission prompt.
                    fileChooserHolder.fileChooserParams = params
                    if (granted) {
                        fileChooserHolder.openFileChooser(params)
                    } else {
                        ActivityCompat.requestPermissions(fileChooserHolder.activity as Activity, arrayOf("android.permission.CAMERA"), 11113)
                    }
                } else {
                    // Without capture, no camera permission is needed and the chooser opens
                    // straight away.
                    fileChooserHolder.openFileChooser(params)
                }
            }
        }
        return true
    }

    companion object {
        @JvmStatic
        fun handleNavigation(client: DefaultChromeClient, view: WebView, url: String?): Boolean {
            if ("about:blank" == url) {
                client.closeWindow()
                return true
            }

            // An intro URL moves to the in-app browser screen and closes the popup.
            if (IntroHolder.isIntroUrl(url)) {
                Navigator.navigate(view.getContext(), InAppBrowserRequest(url!!))
                client.closeWindow()
                return true
            }

            // For any other URL the close button is shown. History-back is hidden only when
            // `BaseUrl.isMemberShinsegaePoint(url)` is true, and this happens even for URLs then
            // handed to another app.
            client.toolbarBinding?.apply {
                windowClose.setVisibility(View.VISIBLE)
                historyBack.setVisibility(if (BaseUrl.isMemberShinsegaePoint(url)) View.GONE else View.VISIBLE)
            }

            // The rest mirrors `BaseWebViewClient.launchExternalUrl`, with one difference. Here,
            // once a package name is known, true is returned even when no store app opens.
            if (!URLUtil.isNetworkUrl(url) && !URLUtil.isJavaScriptUrl(url)) {
                val uri: Uri
                try {
                    uri = Uri.parse(url)
                } catch (_: Exception) {
                    return false
                }

                val scheme = uri.scheme
                val context = view.getContext()

                if ("intent" == scheme) {
                    val intent = try {
                        Intent.parseUri(url, 1)
                    } catch (_: URISyntaxException) {
                        return false
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.setComponent(null)
                    intent.setSelector(null)

                    try {
                        context.startActivity(intent)
                        return true
                    } catch (_: ActivityNotFoundException) {
                        val pkg = intent.getPackage()
                        if (pkg != null && !pkg.isBlank()) {
                            try {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
                            } catch (_: ActivityNotFoundException) {
                            }
                            // A blank or missing package falls through to false instead.
                            return true
                        }
                    }
                } else {
                    try {
                        view.getContext().startActivity(Intent(Intent.ACTION_VIEW, uri))
                        return true
                    } catch (_: Exception) {
                    }
                }
            }
            // Network, javascript and unlaunchable URLs all end here, so the WebView loads them.
            return false
        }
    }
}
