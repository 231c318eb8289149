/*
 * Decides, for each URL the web view is about to load, whether the app handles it itself or lets
 * the page load, and reacts to page start and finish on the hosting activity. handleUrl checks its
 * cases in a fixed order: phone, mail and message schemes, then same-domain and intent URLs, image
 * downloads, payment and app-launch schemes, and finally http links to APK files and app market
 * pages. A true result means the URL was consumed here. onPageStarted and onPageFinished reach the
 * main activity through host and update its back button, web view state, floating banner and
 * one-time startup work. The context must be an AppCompatActivity, since the constructor casts it.
 */
package app.webview

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import util.ViewBinder
import app.callbacks.BaseActivity2
import app.callbacks.DialogClickHandler
import app.landing.InAppBrowserRequest
import app.lock.SettingLazyAction
import app.log.AppLog
import app.navigation.Navigator
import app.presentation.handlers.DismissDialogListener
import app.presentation.handlers.MainActionHandler
import app.presentation.handlers.WebCallHandler
import app.time.TimeStamp
import app.ui.LambdaAction
import app.ui.binding.RelativeWebBinding
import androidx.appcompat.app.AppCompatActivity
import app.ui.support.ResourceHolder
import app.webbridge.AppPreferences
import app.webbridge.BaseWebViewClient
import app.webbridge.IntroHolder
import com.google.android.gms.internal.measurement.DeviceChecks
import com.unionpay.UPPayAssistEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.MainActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CustomWebViewClient(
    context: Context,
    val host: WebCallHandler?,
) : BaseWebViewClient(context) {
    /**
     * Built once per client from the same context; handleUrl uses it to ask for the storage
     * permission when no external media directory is available for an image download.
     */
    val permissionRequester: ResourceHolder = ResourceHolder(context as AppCompatActivity)

    override fun handleUrl(view: WebView?, url: String?): Boolean {
        val activity: Context = context
        // url must be non-null here; these schemes go to whatever app handles them and are
        // consumed even when no app is found, in which case only a log entry is written.
        if (url!!.startsWith("tel:") ||
            url.startsWith("mailto:") ||
            url.startsWith("sms:") ||
            url.startsWith("smsto:") ||
            url.startsWith("mms:") ||
            url.startsWith("mmsto:")
        ) {
            val sms = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                activity.startActivity(sms)
            } catch (e: ActivityNotFoundException) {
                AppLog.error("url:" + e.message)
            }
            return true
        }

        run {
            // Same-domain URLs return false so they are not consumed here; intent URLs open in the
            // in-app browser instead.
            if (BaseUrl.isSameDomain(url)) return false
            else if (IntroHolder.isIntentUrl(url)) {
                Navigator.navigate(activity, InAppBrowserRequest(url))
                return true
            }
        }

        // The extension check is case-insensitive, so both photo.JPG and icon.png take this
        // branch.
        if (url.lowercase(Locale.getDefault()).endsWith(".jpg") ||
            url.lowercase(Locale.getDefault()).endsWith(".png")
        ) {
            AppLog.debug("image download $url")
            val externalFilesDirs = activity.externalMediaDirs
            // The first external media directory is the download target; with none, a storage
            // permission request is made instead, with the URL passed on to SettingLazyAction.
            val folder: File? = if (externalFilesDirs.isEmpty()) null else externalFilesDirs[0]
            if (folder != null) {
                enqueueDownload(
                    File(folder, generateFileName(url)),
                    url,
                )
            } else {
                permissionRequester.requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    SettingLazyAction(1, this, url),
                    LambdaAction(15, this),
                )
            }
            return true
        }
        val uri = Uri.parse(url)

        if (uri.scheme?.startsWith("eximupay") == true) {
            // The transaction number comes from the upAppTxtNo query parameter; a missing or empty
            // value shows an error dialog instead of starting the payment.
            val tnNo = uri.getQueryParameter("upAppTxtNo")
            AppLog.debug("eximupay TN : " + tnNo)
            val ac = activity as Activity
            CoroutineScope(Dispatchers.Main)
            if (tnNo == null || tnNo.length == 0) {
                val alertDialogBuilder = AlertDialog.Builder(ac)
                alertDialogBuilder.setTitle("에러 알림")
                alertDialogBuilder.setMessage("인터넷 연결 실패")
                alertDialogBuilder.setNegativeButton(ac.getString(R.string.btn_ok), DismissDialogListener(14))
                alertDialogBuilder.create().show()
            } else {
                // Starts the payment library with the activity, the transaction number and the
                // mode string "00".
                UPPayAssistEx.startPay(ac, null, null, tnNo, "00")
            }
            return true
        }

        // WeChat Pay
        if (uri.scheme?.startsWith("weixin") == true) {
            // Started for a result with request code 1; if no app takes the scheme, only a log
            // entry is written and the URL still counts as handled.
            val intent = Intent("android.intent.action.VIEW", uri)
            try {
                (activity as Activity).startActivityForResult(intent, 1)
            } catch (e: ActivityNotFoundException) {
                AppLog.error("url:" + e.message)
            }
            return true
        }

        // A Facebook redirect link closes the screen
        if (url.startsWith("http://lm.facebook.com/l.php")) {
            (activity as Activity).finish()
            return true
        }

        // http 프로토콜 이외의 처리
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            // True for any listed app scheme or market link, or for a URL ending in .apk; every
            // match is passed straight to launchExternalUrl.
            val isApkFile: Boolean = (
                url.contains("vguard") ||
                    url.contains("mvaccine") ||
                    url.contains("droidxantivirus") ||
                    url.contains("smhyundaiansimclick://") ||
                    url.contains("smshinhanansimclick://") ||
                    url.contains("smshinhancardusim://") ||
                    url.contains("smartwall://") ||
                    url.contains("appfree://") ||
                    url.contains("v3mobile") ||
                    url.endsWith(".apk") ||
                    url.contains("market://") ||
                    url.contains("ansimclick") ||
                    url.contains("market://details?id=com.shcard.smartpay") ||
                    url.contains("kftc-bankpay://") ||
                    url.contains("shinhan-sr-ansimclick://") ||
                    url.contains("shinhan-sr-ansimclick")
                )
            if (isApkFile) {
                return launchExternalUrl(url)
            } else if (url.startsWith("smartxpay-transfer://")) {
                // Each payment scheme below follows one pattern: if the matching package is
                // installed, the URL is sent as a browsable VIEW intent tagged with this app's
                // package as the browser application id, and false is returned when no activity
                // takes it.
                if (DeviceChecks.isInstalled(context, "kr.co.uplus.ecredit")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.putExtra("com.android.browser.application_id", context.packageName)
                    try {
                        context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        return false
                    }
                    return true
                } else {
                    // Without the app installed, a dialog is shown whose OK button goes to
                    // DialogClickHandler with code 3 and this client, while cancel only dismisses.
                    val title = context.getString(R.string.note)
                    val positiveText = context.getString(R.string.btn_ok)
                    val positiveListener = DialogClickHandler(3, this)
                    val negativeText = context.getString(R.string.btn_cancel)
                    val negativeListener = DismissDialogListener(10)
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(title)
                    builder.setPositiveButton(positiveText, positiveListener)
                    builder.setNegativeButton(negativeText, negativeListener)
                    builder.show()
                    return true
                }
            } else if (url.startsWith("ispmobile://")) {
                if (DeviceChecks.isInstalled(context, "kvp.jjy.MispAndroid320")) {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.putExtra("com.android.browser.application_id", context.packageName)
                    try {
                        context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                        return false
                    }

                    return true
                } else {
                    val title = context.getString(R.string.note)
                    val positiveText = context.getString(R.string.btn_ok)
                    // Unlike the branch above, this passes the web view to DialogClickHandler, so
                    // view must be non-null here or the call throws.
                    val positiveListener = DialogClickHandler(4, view!!)
                    val negativeText = context.getString(R.string.btn_cancel)
                    val negativeListener = DismissDialogListener(11)
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(title)
                    builder.setPositiveButton(positiveText, positiveListener)
                    builder.setNegativeButton(negativeText, negativeListener)
                    builder.show()
                    return true
                }
            } else if (url.startsWith("paypin://")) {
                if (DeviceChecks.isInstalled(context, "com.skp.android.paypin")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.putExtra("com.android.browser.application_id", context.packageName)
                    try {
                        context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        return false
                    }
                    return true
                } else {
                    // With the app missing, its market page is opened at once, without a dialog,
                    // and the activity transition animation is turned off.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.skp.android.paypin&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5za3AuYW5kcm9pZC5wYXlwaW4iXQ..")
                    )
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.putExtra("com.android.browser.application_id", context.packageName)
                    try {
                        context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        return false
                    }
                    (context as Activity).overridePendingTransition(0, 0)
                    return true
                }
            } else if (url.startsWith("lguthepay://")) {
                if (DeviceChecks.isInstalled(context, "com.lguplus.paynow")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.putExtra("com.android.browser.application_id", context.packageName)
                    try {
                        context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                        return false
                    }
                    return true
                } else {
                    // Same fallback as the paypin branch: the market page opens directly and the
                    // transition animation is suppressed.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lguplus.paynow"))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.putExtra("com.android.browser.application_id", context.packageName)
                    try {
                        context.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        return false
                    }
                    (activity as Activity).overridePendingTransition(0, 0)
                    return true
                }
            } else {
                // Any other non-http scheme is also handed to launchExternalUrl, whose result
                // becomes the result here.
                return launchExternalUrl(url)
            }
        } else {
            // The vguard installer page goes to the market app rather than being downloaded.
            if (url == "http://m.vguard.co.kr/card/vguard_webstandard.apk") {
                val appPkgName = "kr.co.shiftworks.vguardweb"
                val marketLaunch = Intent(Intent.ACTION_VIEW)
                marketLaunch.addCategory(Intent.CATEGORY_DEFAULT)
                marketLaunch.setData(Uri.parse("market://details?id=$appPkgName"))
                try {
                    activity.startActivity(marketLaunch)
                } catch (e: ActivityNotFoundException) {
                    AppLog.error("url:" + e.message)
                    return false
                }
                return true
            } else if (url.endsWith(".apk")) {
                // Other http(s) links ending in .apk are downloaded by ApkDownloadTask, which
                // opens the installer once the file is written.
                val downloadTask = ApkDownloadTask(context)
                downloadTask.execute(url)
                return true
            } else if (url.contains("market.android.com") || url.contains("m.ahnlab.com/kr/site/download")) {
                val intent = Intent("android.intent.action.VIEW", uri)
                try {
                    (activity as Activity).startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    return false
                }
                return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * Hands the transfer to the system DownloadManager, which fetches url into destination and
     * shows a notification while it runs and after it completes; the method returns as soon as the
     * request is queued.
     */
    fun enqueueDownload(destination: File, url: String?) {
        /** Get an instance of DownloadManager.  */
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val rq = DownloadManager.Request(Uri.parse(url))
        AppLog.debug("image download request:Downloading$rq")

        /** Construct the request.  */
        rq.setDescription(" ...")
        rq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // handleUrl passes a file in the first external media directory, named by
        // generateFileName.
        rq.setDestinationUri(Uri.fromFile(destination))

        /** Enqueue the request.  */
        manager.enqueue(rq)
        AppLog.debug("image download enqueue:$rq")
    }

    /**
     * Resets the progress bar, then runs startup work once, guarded by the application's chinaMode
     * flag: the first finished page sets the flag, calls BaseActivity2.start and, when
     * AppPreferences.refreshNeeded is set, reloads user data, with the result going to
     * MainActionHandler with code 6.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // host must be set whenever pages load; the !! throws otherwise.
        val activity = host!!.activity
        activity.rootBinding.progressView.setProgress(0)

        if (!ViewBinder.getApplication().chinaMode) {
            ViewBinder.getApplication().chinaMode = true
            BaseActivity2.start()
            if (AppPreferences.refreshNeeded) activity.navigationController.loadUserData(true, true) { MainActionHandler(activity, 6)(it) }
        }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)

        // Show the back button if the url is outside the base url
        val baseUrl = BaseUrl
        baseUrl.isSameDomain(url)
        val mainActivity = host!!.activity
        // Reads the web view's current URL rather than the url argument; the back button is shown
        // unless that URL starts with the base URL, and also when the web view has no URL yet.
        mainActivity.rootBinding.historyBack.setVisibility(
            if (mainActivity.getWebView().getUrl()
                ?.let { it.startsWith(baseUrl.url) } == true
            ) {
                View.GONE
            } else {
                View.VISIBLE
            },
        )
        val application = ViewBinder.getApplication()
        // debugMode mirrors the back button: true exactly when it is visible.
        application.debugMode =
            mainActivity.rootBinding.historyBack.visibility == View.VISIBLE
        val currentUrl = mainActivity.getWebView().getUrl()
        // On the main page a pending POST wins over a pending intent URL, and postUrl is only
        // posted when postParams is also set.
        if (currentUrl?.let { it.contains(baseUrl.main) } == true) {
            val postUrl = mainActivity.postUrl
            if (postUrl == null || postUrl.isBlank()) {
                val pendingUrl = mainActivity.intentUrl
                pendingUrl?.let { mainActivity.getWebView().loadUrl(it) }
            } else {
                val postParams = mainActivity.postParams
                if (postParams != null) mainActivity.getWebView().postUrl(mainActivity.postUrl!!, postParams)
            }
            // Records the current time as hours and minutes, so 14:05 is stored as "1405".
            TimeStamp.setValue(SimpleDateFormat("HHmm", Locale.getDefault()).format(Date()))
            mainActivity.setWebViewEnabled(true)
            val intro = (mainActivity.binding as RelativeWebBinding).secondImage
            if (intro.visibility == View.VISIBLE) (mainActivity.binding as RelativeWebBinding).secondImage.setVisibility(View.GONE)
            if (mainActivity.isBannerEnabled()) MainActivity.updateFloatingBanner(mainActivity)
        } else {
            // Off the main page the web view is switched to its other state and the floating
            // banner is hidden if banners are on.
            mainActivity.setWebViewEnabled(false)
            if (mainActivity.isBannerEnabled()) mainActivity.hideFloatingBanner()
        }
        // The pending intent URL and POST parameters are cleared on every page start, so neither
        // is reused by the next page; postUrl itself is kept.
        mainActivity.intentUrl = null
        mainActivity.postParams = null
    }

    companion object {
        @JvmStatic
        fun generateFileName(asd: String): String {
            val utc = System.currentTimeMillis()
            val extension: String = if (asd.lowercase(Locale.getDefault()).endsWith(".jpg")) ".jpg" else ".png"
            return utc.toString() + extension
        }
    }
}
