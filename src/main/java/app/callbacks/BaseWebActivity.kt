/*
 * Hosts a WebView for subclasses and connects it to page file uploads, location and back
 * navigation. initViews installs the dispatcher setup, the CyviRoCore registration and both
 * clients before handing off to onWebViewReady. The lifecycle hooks flush cookies, and onDestroy
 * also destroys the WebView. Page file uploads run through the shared FileChooserRegistry.holder:
 * onRequestPermissionsResult either opens the chooser or reports the denied permissions, and
 * onActivityResult answers the holder's pending filePathCallback and then clears it. Location
 * fixes reach the page as a setLocation JavaScript call built by setLocation2.
 */
package app.callbacks

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.action.ActionCallback
import app.chooser.ChooserCallback
import app.dialog3.CommonDialog
import app.dispatch.TaggedDelegate
import app.landing.WebPostRequest
import app.presentation.handlers.DismissDialogListener
import app.log.AppLog
import app.navigation.Navigator
import app.query.QueryParser
import util.ResultDispatcher
import app.webbridge.DefaultChromeClient
import app.webbridge.FileChooserRegistry
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.web.`FileChooseMgr$ReqCode`
import java.util.NoSuchElementException

abstract class BaseWebActivity : BaseActivity2() {
    final override val handlesBackPress: Boolean
        get() = true

    /**
     * Resolved on first access through ViewProviderFunction kind 0, which returns the system
     * location service; the lazy value is typed Any, so callers cast it to LocationManager before
     * requesting updates.
     */
    val locationManager by lazy(ViewProviderFunction(0, this))

    /**
     * Assigned in initViews before onWebViewReady runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseWebChromeClient: DefaultChromeClient


    abstract fun isRootPage(): Boolean

    /**
     * At a root page this returns true without navigating; otherwise it steps back one history
     * entry when the WebView has one, and returns false only when neither applies.
     */
    override fun handleBackPress(): Boolean {
        return when {
            isRootPage() -> true
            getWebView().canGoBack() -> {
                getWebView().goBack()
                true
            }

            else -> false
        }
    }

    // 최소 갱신 시간 (ms)
    val minTime: Long = 2000

    // 최소 이동 거리
    val minDistance = 10f

    // 위치 정보 수신 콜백
    val locationListener: LocationUpdateListener = LocationUpdateListener(this)

    /**
     * Expands "url" with BaseUrl.toFullUrl, parses "param" into extras and navigates with a
     * WebPostRequest. A null map, a missing key or a non-String value throws inside the try and is
     * only logged, so no navigation happens.
     */
    fun openUrl(retMap: Map<String?, Any?>?) {
        try {
            val strUrl = retMap?.get("url") as String
            val fullUrl = BaseUrl.toFullUrl(strUrl)

            val strParam = retMap!!.get("param") as String
            val splitExtras = QueryParser.parse(strParam)
            Navigator.navigate(
                this@BaseWebActivity,
                WebPostRequest(fullUrl, splitExtras)
            )
        } catch (e: Exception) {
            AppLog.errorWithThrowable(e, e.localizedMessage)
        }
    }

    companion object {
        @JvmStatic
        fun setLocation2(activity: BaseWebActivity, latitude: Double, longitude: Double) {
            // Doubles are concatenated with their default toString, so latitude 37.5 and longitude
            // 127.0 produce setLocation('37.5', '127.0'); DialogClickHandler kind 0 calls this
            // with 0.0, 0.0.
            ResultDispatcher.evaluateJs(
                activity.getWebView(),
                "setLocation('" + latitude + "', '" + longitude + "')"
            )
        }
    }


    val chooserCallback: ChooserCallback = ChooserCallback(6, this)


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val chooser = FileChooserRegistry.holder
        Log.d("c", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " " + intent)
        // first throws NoSuchElementException when no ReqCode carries this requestCode; mapping
        // that to null lets unrelated results pass through untouched.
        val reqCode = try {
            `FileChooseMgr$ReqCode`.values().first { it.requestCode == requestCode }
        } catch (e: NoSuchElementException) {
            null
        }
        if (reqCode != null) {
            when (reqCode) {
                `FileChooseMgr$ReqCode`.FILE_CHOOSER -> {
                    Log.d("c", "lollipop data " + intent)
                    if (resultCode == Activity.RESULT_OK) {
                        if (chooser.filePathCallback != null) {
                            var uri: Uri?
                            if (intent != null && !TextUtils.isEmpty(intent.dataString)) {
                                uri = Uri.parse(intent.dataString)
                            } else {
                                uri = chooser.captureUri
                                val preferredUri = chooser.preferredCaptureUri
                                if (preferredUri != null) {
                                    uri = preferredUri
                                }
                            }
                            // With neither a data string nor a capture uri, the callback still
                            // receives null, so the page's request is closed.
                            val uris = if (uri != null) arrayOf(uri) else null
                            Log.d("c", "lollipop data1 " + uris)
                            chooser.filePathCallback!!.onReceiveValue(uris)
                            // Clearing the holder keeps a later result from reusing a callback
                            // that has already been answered.
                            chooser.filePathCallback = null
                        }
                    } else {
                        val callback = chooser.filePathCallback
                        if (callback != null) {
                            callback.onReceiveValue(null)
                            chooser.filePathCallback = null
                        }
                    }
                }

                // Legacy results are only logged and never touch filePathCallback.
                `FileChooseMgr$ReqCode`.FILE_CHOOSER_LEGACY -> Log.d("c", "old fashion data " + intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CookieManager.getInstance().flush()
        getWebView().destroy()
    }


    /**
     * Final, so subclasses cannot skip the cookie flush or the CyviRoCore.injectFinished call on
     * each pause.
     */
    final override fun onPause() {
        super.onPause()
        CookieManager.getInstance().flush()
        CyviRoCore.injectFinished(getWebView())
    }


    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val chooser = FileChooserRegistry.holder
        // Permissions requested before opening the file chooser
        if (requestCode == 11113) {
            var allGranted = grantResults.isNotEmpty() && permissions.size == grantResults.size
            // Granted means every result is 0. An empty or mismatched results array counts as not
            // granted.
            if (allGranted) {
                for (i in permissions.indices) {
                    if (grantResults[i] != 0) {
                        allGranted = false
                    }
                }
            }
            if (allGranted) {
                // All permissions granted: the chooser is reopened with the fileChooserParams
                // saved in the holder.
                chooser.openFileChooser(chooser.fileChooserParams)
            } else {
                // The dialog is built on the holder's activity, which must be non-null here or !!
                // throws.
                val context: Context = chooser.activity!!
                if (permissions.isNotEmpty()) {
                    var deniedText = ""
                    // Builds labels over the permissions not reported as granted.
                    // Only camera and storage add text.
                    for ((i, permission) in permissions.withIndex()) {
                        // getOrNull keeps a short grantResults array from throwing; missing
                        // entries count as denied. Example: CAMERA and WRITE_EXTERNAL_STORAGE both
                        // denied give "<camera label>, <storage label>"; only storage denied gives
                        // just its label.
                        if (grantResults.getOrNull(i) == 0) continue
                        val isEmpty = deniedText.length == 0
                        deniedText += when (permission) {
                            Manifest.permission.CAMERA -> {
                                if (isEmpty) {
                                    context.getString(2131820907)
                                } else {
                                    ", " + context.getString(2131820907)
                                }
                            }

                            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                if (isEmpty) {
                                    context.getString(2131820806)
                                } else {
                                    ", " + context.getString(2131820806)
                                }
                            }

                            else -> ""
                        }
                    }
                    if (deniedText.length != 0) {
                        val dialog = CommonDialog(context, CommonDialog.CommonDialogType.TwoButton, false)
                        dialog.showSubtitle(context.getString(2131820578))
                        dialog.showTitle(context.getString(2131820800, deniedText))
                        // DialogClickHandler kind 6 falls into its default branch: it dismisses
                        // and opens the app permission settings for this context.
                        dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            context.getString(2131820801),
                            DialogClickHandler(6, context)
                        )
                        dialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            context.getString(2131820617),
                            DismissDialogListener(13)
                        )
                        dialog.show()
                    }
                }
                // Runs on any denial, whether or not a dialog was shown: the pending upload is
                // answered with null and cleared.
                val callback = chooser.filePathCallback
                if (callback != null) {
                    callback.onReceiveValue(null)
                    chooser.filePathCallback = null
                }
            }
        }
    }


    /**
     * The clients are installed and baseWebChromeClient is assigned before onWebViewReady, so
     * subclass setup runs against a configured WebView.
     */
    final override fun initViews(savedInstanceState: Bundle?) {
        ResultDispatcher.setupWebView(getWebView())
        CyviRoCore.setWebView(getWebView())
        getWebView().setWebViewClient(createWebViewClient())
        baseWebChromeClient = DefaultChromeClient(this)
        getWebView().setWebChromeClient(baseWebChromeClient)
        onWebViewReady(savedInstanceState)
    }

    abstract fun onWebViewReady(savedInstanceState: Bundle?)

    abstract fun getWebView(): WebView

    abstract fun createWebViewClient(): WebViewClient

    val cyviRoListener: ActionCallback = ActionCallback(3, this)

    val scriptBridge: TaggedDelegate = TaggedDelegate(4, this)
}
