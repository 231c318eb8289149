/*
 * Robolectric tests of MainActivity's WebViewClient and WebChromeClient that call the callbacks
 * directly through the web view's shadow. They never load real pages. URL routing is judged by
 * shouldOverrideUrlLoading's result, where true means the app took the URL and false means the web
 * view loads it, together with the activity that was started. The chrome client tests cover
 * JavaScript dialogs, the file chooser and its camera permission, popup windows and the history
 * back button. Setup starts a new API and activity for each test and clears the activities started
 * at launch.
 */
package app.webbridge

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.dialog3.CommonDialog
import app.ui.binding.RelativeWebBinding
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowJsResult
import stubs.ApiStandIn
import java.io.File

/** The main web view's client and chrome client, on the URLs and page events the web view hands them. */
@RunWith(RobolectricTestRunner::class)
class MainWebViewTest {
    private lateinit var api: ApiStandIn
    private lateinit var main: MainActivity
    /**
     * A getter, so each use reads the activity's current web view.
     */
    private val web get() = main.getWebView()

    @Before fun start() { api = startApiStandIn(); main = launchMain(); shadowOf(main).clearNextStartedActivities() }
    @After fun stop() = api.close()

    /**
     * Calls the string overload of the client's URL hook. Its result tells whether the client
     * handled the URL itself.
     */
    private fun route(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
    private fun started() = shadowOf(main).nextStartedActivity

    @Test fun urlsGoToTheirApps() {
        assertTrue(route("tel:0212345678"))
        assertEquals("tel:0212345678", started()!!.dataString)
        assertFalse(route("https://www.dutyfree.example/en/goods/1"))
        assertTrue(route("intent://pay#Intent;scheme=card;package=com.card.app;end"))
        assertEquals("com.card.app", started()!!.`package`)
    }

    /**
     * When the pay app's package is installed, its link is opened as a browser would open it: with
     * the browsable category and the calling app's id under the browser application id extra.
     */
    @Test fun aPayAppOnThePhoneOpensAsFromTheBrowser() {
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.skp.android.paypin" })
        assertTrue(route("paypin://pay?o=1"))
        val pay = started()!!
        assertEquals("paypin://pay?o=1", pay.dataString)
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(main.packageName, pay.getStringExtra("com.android.browser.application_id"))
    }

    /**
     * Without the app, the first pay link goes straight to its store page. startsWith allows more
     * query parameters after the id. The second scheme first asks in an AlertDialog, and its
     * positive button opens the store page.
     */
    @Test fun aMissingPayAppIsOfferedFromTheStore() {
        assertTrue(route("paypin://pay?o=1"))
        assertTrue(started()!!.dataString!!.startsWith("market://details?id=com.skp.android.paypin"))
        assertTrue(route("smartxpay-transfer://pay?o=1"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The store link is started after the dialog's click, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=kr.co.uplus.ecredit", started()!!.dataString)
    }

    @Test fun linksToAppsThePhoneLacksAreHandledWithoutACrashAndAMissingLgPayAppIsOfferedFromTheStore() {
        assertTrue(route("lguthepay://pay?o=1"))
        assertEquals("market://details?id=com.lguplus.paynow", started()?.dataString)
        // From here on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. Each link must still return true, so the client handles that
        // failure.
        shadowOf(main.application).checkActivities(true)
        for (link in listOf("tel:0212345678", "mailto:help@dutyfree.example", "sms:0212345678")) assertTrue(route(link))
    }

    /**
     * An apk link is downloaded rather than loaded. The API serves the bytes at the URL's path,
     * and the client saves them under a fixed name in the app's external files folder before it
     * starts the installer.
     */
    @Test fun anApkLinkIsDownloadedForTheInstaller() {
        api.files["/upload/app/v3.apk"] = byteArrayOf(80, 75, 3, 4)
        assertTrue(route("https://download.vaccine.example/upload/app/v3.apk"))
        var install: Intent? = null
        // The download is asynchronous, so the test waits until the install intent is started.
        idleMainUntil { install = started(); install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertArrayEquals(byteArrayOf(80, 75, 3, 4), File(main.getExternalFilesDir(null), "v3mobile.apk").readBytes())
    }

    @Test fun mainPageStartAndFinishShowTheScreen() {
        val client = shadowOf(web).webViewClient
        // Starting the main page hides the second image.
        client.onPageStarted(web, BaseUrl.main, null)
        assertEquals(View.GONE, (main.binding as RelativeWebBinding).secondImage.visibility)
        // The flag is reset first so that the assert shows onPageFinished set it.
        SsgDfsApplication.application.chinaMode = false
        client.onPageFinished(web, BaseUrl.main)
        assertTrue(SsgDfsApplication.application.chinaMode)
    }

    @Test fun jsAlertAndConfirmAnswerFromTheDialog() {
        var alerted: Boolean? = null
        // The JsResult lambda receives the result once the dialog answers. The positive button
        // confirms the alert with true.
        shadowOf(web).webChromeClient.onJsAlert(web, BaseUrl.main, "Saved", JsResult { alerted = it.result })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, alerted)
        val result = JsResult {}
        shadowOf(web).webChromeClient.onJsConfirm(web, BaseUrl.main, "Leave?", result)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave?", shadowOf(dialog).message)
        // The negative button cancels the confirm, and ShadowJsResult records the cancel.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Shadow.extract<ShadowJsResult>(result).wasCancelled())
    }

    /** The page's file input, taking a photo from the camera when [capture]. */
    private fun fileInput(capture: Boolean) = object : WebChromeClient.FileChooserParams() {
        // A single file pick of images. With capture on, the chooser needs the camera.
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = capture
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }

    /**
     * Without capture, the chooser starts the page's own GET_CONTENT intent for a result. A result
     * of -1, which is RESULT_OK, hands its single data URI back to the page's callback.
     */
    @Test fun fileChooserAnswersThePageWithThePickedFile() {
        var picked: Array<Uri>? = null
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { picked = it }, fileInput(false))
        val chooser = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        shadowOf(main).receiveResult(chooser.intent, -1, Intent().setData(Uri.parse("content://media/1")))
        assertEquals("content://media/1", picked!!.single().toString())
    }

    /**
     * With capture on and the camera denied, the chooser asks for the permission under request
     * code 11113. A denial answers the page with null and shows a dialog that leads to the app's
     * details settings.
     */
    @Test fun aRefusedCameraShowsItsDialogToTheSettings() {
        shadowOf(main.application).denyPermissions(Manifest.permission.CAMERA)
        var answered = false
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { answered = it == null }, fileInput(true))
        main.onRequestPermissionsResult(11113, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        val dialog = (ShadowDialog.getLatestDialog() as CommonDialog).binding
        assertEquals(listOf("Please allow Camera in the app settings.", "Permission needed", "Settings", "Cancel"),
            listOf(dialog.titleView, dialog.subtitleView, dialog.positiveButtonText, dialog.negativeButtonText).map { it.text.toString() })
        assertTrue(answered)
        dialog.positiveButton.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().action)
    }

    @Test fun windowOpenShowsThePopupUntilItCloses() {
        // onCreateWindow fills the transport with the new web view and places it in the container,
        // which becomes visible. onCloseWindow on that view hides the container again.
        val transport = web.WebViewTransport()
        val opened = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        assertTrue(shadowOf(web).webChromeClient.onCreateWindow(web, false, true, opened))
        val container = (main.binding as RelativeWebBinding).container
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(transport.webView, container.getChildAt(0))
        main.baseWebChromeClient.onCloseWindow(transport.webView)
        assertEquals(View.GONE, container.visibility)

        // opened again, a page in it shows the frame's close button, whose tap closes it
        val again = web.WebViewTransport()
        shadowOf(web).webChromeClient.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = again })
        shadowOf(again.webView).webViewClient.shouldOverrideUrlLoading(again.webView, pageRequest(BaseUrl.url + "event/4"))
        assertEquals(View.VISIBLE, main.rootBinding.windowClose.visibility)
        main.rootBinding.windowClose.performClick()
        assertEquals(View.GONE, container.visibility)
    }

    /**
     * The current entry is on another site, so a page start shows the history back button. Tapping
     * it goes back one entry, to the main page.
     */
    @Test fun historyBackOnAPageOutsideTheSiteGoesBackOnePage() {
        // the web view went from the main page to a page of another site
        for (page in listOf(BaseUrl.main, "https://partner.example/coupon")) shadowOf(web).pushEntryToHistory(page)
        shadowOf(web).webViewClient.onPageStarted(web, web.url, null)
        assertEquals(View.VISIBLE, main.rootBinding.historyBack.visibility)
        main.rootBinding.historyBack.performClick()
        assertEquals(BaseUrl.main, web.url)
    }

    /** The request of a link the user follows in a page. */
    private fun pageRequest(link: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link); override fun isForMainFrame() = true; override fun isRedirect() = false
        override fun hasGesture() = true; override fun getMethod() = "GET"; override fun getRequestHeaders() = mapOf<String, String>()
    }

    /**
     * The popup's own client starts an app for each hostless link, just as the main client does
     * for a geo link.
     */
    @Test fun linksWithoutAHostFromAPopupOrTheMainPageReachTheirApps() {
        val transport = web.WebViewTransport()
        shadowOf(web).webChromeClient.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport })
        val popup = transport.webView
        for (link in listOf("tel:0212345678", "mailto:help@dutyfree.example", "sms:0212345678")) {
            assertTrue(shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, pageRequest(link)))
            assertEquals(link, started()!!.dataString)
        }
        assertTrue(route("geo:37.56,126.97"))
        assertEquals("geo:37.56,126.97", started()!!.dataString)
    }
}
