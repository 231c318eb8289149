/*
 * Handles page loads for web views shown by three kinds of owner: a LambdaAction callback, a
 * PolicyDialog or a LayoutHost. The constructor that is called fixes mode and stores the owner,
 * and handleUrl casts owner back to the type that matches mode. Returning true from handleUrl
 * means the load is taken over here, while false lets the WebView load the page itself. Mode 2
 * also taps YouTube embed pages once they finish loading.
 */
package app.ui

import app.navigation.Navigator
import app.dialogs.PolicyDialog
import app.landing.PermissionRequest
import app.layout.LayoutHost
import app.layout.LayoutMessage
import app.log.AppLog
import app.webbridge.BaseWebViewClient
import app.webbridge.IntroHolder
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.webkit.WebView
import com.bumptech.glide.ViewHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics

// BaseWebViewClient whose URL handling depends on the mode chosen by the constructor.
class AppWebViewClient : BaseWebViewClient {

    /**
     * Holds 0, 1 or 2. It decides both which branch runs and which type owner is cast to, so the
     * two must stay paired.
     */
    val mode: Int
    val owner: Any

    constructor(context: Context, owner: LambdaAction) : super(context) {
        this.mode = 0
        this.owner = owner
    }

    constructor(owner: PolicyDialog, context: Context) : super(context) {
        this.mode = 1
        this.owner = owner
    }

    constructor(owner: LayoutHost, context: Context) : super(context) {
        this.mode = 2
        this.owner = owner
    }

    override fun handleUrl(view: WebView?, url: String?): Boolean {
        when (mode) {
            0 -> {
                var handled = true
                // Phone, mail and messaging schemes go to whatever app handles ACTION_VIEW. If no
                // app exists, the error is logged and the URL still counts as handled.
                if (url != null
                    && (url.startsWith("tel:")
                        || url.startsWith("mailto:")
                        || url.startsWith("sms:")
                        || url.startsWith("smsto:")
                        || url.startsWith("mms:")
                        || url.startsWith("mmsto:")
                    )) {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        AppLog.error("url:" + e.message)
                    }
                } else {
                    // The chatbot URL from the intro data is compared by host with
                    // BaseUrl.chatBot. On a mismatch a toast is shown and Crashlytics records it,
                    // but handling of url goes on either way.
                    val chatbotUrl = IntroHolder.intro?.urlSet?.chatbot
                    if (Uri.parse(chatbotUrl).host != Uri.parse(BaseUrl.chatBot).host) {
                        ViewHelpers.showToast(context, ErrorMessage.INVALID_DOMAIN)
                        FirebaseCrashlytics.getInstance().log("BaseUrl.url ${BaseUrl.url}")
                        val message = "invalid chatBotUrl: $chatbotUrl"
                        FirebaseCrashlytics.getInstance().log(message)
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception(message))
                    }
                    val parsed = Uri.parse(url)
                    val host = parsed.host
                    // A host that does not start with BaseUrl.subChatBotDomain sends the URL to
                    // the owner callback and keeps it out of the WebView. A host inside that
                    // domain, or a URL with no host, returns false so the page loads here.
                    if (host != null && !host.startsWith(BaseUrl.subChatBotDomain)) {
                        val resolvedUrl = parsed.toString()
                        val callback = owner as LambdaAction
                        callback.invoke(resolvedUrl)
                    } else {
                        handled = false
                    }
                }
                return handled
            }
            1 -> {
                // Any non-empty URL closes the policy dialog and opens it as a MAIN landing. True
                // is returned even for an empty URL, so this WebView never loads a link itself.
                if (url != null && !url.isEmpty()) {
                    val dialog = owner as PolicyDialog
                    dialog.dismiss()
                    val request = PermissionRequest(Landing.MAIN, url)
                    Navigator.navigate(context, request)
                } else {
                    ViewHelpers.showToast(context, LayoutMessage.MISSING_URL)
                }
                return true
            }
            else -> {
                if (url != null && !url.isEmpty()) {
                    // Links containing kollus.com load inside the WebView and leave the dialog
                    // open.
                    if (url.contains("kollus.com")) {
                        return false
                    }
                    val dialog = owner as LayoutHost
                    dialog.dismiss()
                    // The dialog is dismissed in every case, and navigation to the URL follows
                    // only when getKeepOpen() is false.
                    if (!dialog.getKeepOpen()) {
                        val request = PermissionRequest(Landing.MAIN, url)
                        Navigator.navigate(context, request)
                    }
                } else {
                    ViewHelpers.showToast(context, LayoutMessage.BLOCKED_URL)
                }
                return true
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            2 -> {
                super.onPageFinished(view, url)
                // Only mode 2 acts on finished pages, and only for YouTube embed URLs.
                if (url != null && url.startsWith("https://www.youtube.com/embed/")) {
                    // Dispatch a tap at the centre of the view.
                    val downTime = SystemClock.uptimeMillis()
                    // The down event is stamped 100 ms after downTime and the up event 2 ms after
                    // that, which makes one short tap.
                    val eventTime = downTime + 100L
                    // x and y add the view's left and top offsets to half its size; for example,
                    // left 0 and width 1080 give x 540.
                    val x = (view!!.left + view.width / 2).toFloat()
                    val y = (view.top + view.height / 2).toFloat()
                    val downEvent = MotionEvent.obtain(
                        downTime, eventTime,
                        MotionEvent.ACTION_DOWN, x, y, 0
                    )
                    downEvent.source = InputDevice.SOURCE_CLASS_POINTER
                    val upEvent = MotionEvent.obtain(
                        downTime, eventTime + 2,
                        MotionEvent.ACTION_UP, x, y, 0
                    )
                    upEvent.source = InputDevice.SOURCE_CLASS_POINTER
                    view.dispatchTouchEvent(downEvent)
                    view.dispatchTouchEvent(upEvent)
                }
            }
            else -> {
                super.onPageFinished(view, url)
            }
        }
    }
}
