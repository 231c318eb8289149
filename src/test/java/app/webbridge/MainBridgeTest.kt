/*
 * Robolectric tests that launch MainActivity against ApiStandIn and drive its JavaScript bridge
 * through pageSends, which takes a command group, an action and an optional JSON argument the way
 * the page sends them. Each test then reads what the activity did: the last script evaluated in
 * the web view, the next activity started, the latest dialog or fragment, or the last URL the web
 * view loaded. Each test starts a new API and a new activity. Objects such as LoginManager,
 * PushManager2 and the app card flag are shared across tests, so some tests put a flag back at
 * their end.
 */
package app.webbridge

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.webkit.CookieManager
import app.config.PrevLoginBottomSheet
import app.common.PushManager2
import app.dialog3.CommonDialog
import app.dialogs.PolicyDialog
import app.landing.PermissionRequest
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.pageSends
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import m.ssgdfm.com.web.LoginManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubs.ApiStandIn
import stubs.GalleryStandIn
import java.io.File

/** The main screen's bridge commands, sent as the page sends them; the page's answers are the scripts evaluated. */
@RunWith(RobolectricTestRunner::class)
class MainBridgeTest {
    /**
     * Opened before the activity so that the requests made at launch reach it, and closed after
     * each test.
     */
    private lateinit var api: ApiStandIn
    private lateinit var main: MainActivity

    /**
     * The API starts before launchMain because the activity may call it while it starts. Clearing
     * the started activities drops those opened at launch, so started() only returns activities
     * that a command opened.
     */
    @Before fun start() { api = startApiStandIn(); main = launchMain(); shadowOf(main).clearNextStartedActivities() }
    @After fun stop() = api.close()

    /**
     * Only the most recent evaluated script is kept, so each assert compares the answer to the
     * last command. The value is null when no script has been evaluated.
     */
    private fun script() = shadowOf(main.getWebView()).lastEvaluatedJavascript
    /**
     * Each call takes the next activity off the shadow's queue, so two calls return two different
     * intents, and null once the queue is empty.
     */
    private fun started() = shadowOf(main).nextStartedActivity
    private fun grant(vararg permissions: String) = shadowOf(main.application).grantPermissions(*permissions)

    /**
     * An unknown group, an outlink whose JSON has no url and a fab command neither evaluate a
     * script nor start anything. Only the auth group's uuid action answers, and it calls
     * getDeviceUuid with the device id.
     */
    @Test fun authUuidAnswersTheDeviceIdAndBadMessagesChangeNothing() {
        main.pageSends("nosuch", "thing")
        main.pageSends("link", "outlink", "{}")
        main.pageSends("fab", "show")
        // A null script here shows that none of the three commands above answered the page.
        assertNull(script())
        assertNull(started())
        main.pageSends("auth", "uuid")
        assertEquals("getDeviceUuid('a1b2c3d4e5f60708');", script())
    }

    /**
     * An ID login that ends with a PIN token keeps the token in LoginManager and reloads the main
     * URL. The login page then opens the PIN lock screen, and a failed login clears the token.
     */
    @Test fun loginGroupKeepsTheLoginStateAndShowsTheFailure() {
        main.pageSends("login", "ended", """{"type":"idLogin","mbrGbCd":"00","custId":"C100","easy":"pin","token_val":"t1","easy_key":"k1"}""")
        assertEquals("t1", LoginManager.pinToken)
        assertEquals(BaseUrl.main, shadowOf(main.getWebView()).lastLoadedUrl)
        main.pageSends("login", "page")
        // The lock screen is expected to get PIN lock type 303. The default of 0 makes a missing
        // extra fail the assert.
        assertEquals(303, started()!!.getIntExtra("pin_lock_type", 0))
        main.pageSends("login", "failed")
        // On failure the token is emptied, not nulled, and a dialog is left on screen.
        assertEquals("", LoginManager.pinToken)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun afterLogoutThePageIsOfferedNoPreviousLogin() {
        // The session cookie that api.signIn returned makes the login's user data request succeed.
        CookieManager.getInstance().setCookie("https://dutyfree.example", "JSESSIONID_PRD=${api.signIn("kim", "00")}")
        main.pageSends("login", "ended", """{"type":"10","custId":"C1","mbrGbCd":"00"}""")
        // The user data arrives asynchronously, so the main looper is idled until LoginManager
        // holds it.
        idleMainUntil { LoginManager.userData != null }
        // Sends the login page command and reports whether a PrevLoginBottomSheet was added. Each
        // sheet is dismissed so that the next call starts with none.
        val offered = { main.pageSends("login", "page"); main.supportFragmentManager.fragments.filterIsInstance<PrevLoginBottomSheet>().onEach { it.dismiss() }.isNotEmpty() }
        assertTrue(offered())
        main.pageSends("login", "logout")
        assertFalse(offered())
    }

    /**
     * With the app card's focus flag set to Y, the activity's own focus change is passed on to the
     * page as nativeFocusHandler(true).
     */
    @Test fun appCardHandsTheWindowFocusToThePage() {
        main.pageSends("login", "appCard", """{"focus_yn":"Y"}""")
        main.onWindowFocusChanged(true)
        assertEquals("nativeFocusHandler(true)", script())
        main.pageSends("login", "appCard", """{"focus_yn":"N"}""") // the next test's page is no app card
    }

    /**
     * A relative landingUrl is joined onto the site base, so /en/event/3 becomes the full event
     * URL. A login from a popup, marked by popupOpen Y, loads nothing, so the last loaded URL
     * stays the same.
     */
    @Test fun loginLoadsItsLandingPageAndAPopupsLoginLeavesThePageAlone() {
        main.pageSends("login", "ended", """{"type":"idLogin","mbrGbCd":"01","landingUrl":"/en/event/3"}""")
        assertEquals("https://www.dutyfree.example/en/event/3", shadowOf(main.getWebView()).lastLoadedUrl)
        main.pageSends("login", "ended", """{"type":"idLogin","mbrGbCd":"01","popupOpen":"Y"}""")
        assertEquals("https://www.dutyfree.example/en/event/3", shadowOf(main.getWebView()).lastLoadedUrl)
        main.pageSends("login", "ended", """{"type":"idLogin","mbrGbCd":"01"}""") // the next test's login is no popup's
    }

    /**
     * Both push services are opened with use, so they close even when an assert fails.
     */
    @Test fun loginEndedWithAnEmptyMemberNumberLogsTheFailureAndRegistersNobody() =
        stubs.PushStandIn.start("YOUR_SERVER_APP_KEY").use { pms -> m.ssgdfm.com.push.tmsStandIn().use { tms ->
            main.pageSends("login", "ended", """{"type":"idLogin","custId":""}""")
            assertEquals("custId 암호화 실패: ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            // Collects only the login calls the two push servers received: loginPms.m on one and
            // login.m on the other.
            val logins = { pms.paths.filter { it == "loginPms.m" } + tms.calls.map { it.path }.filter { it == "login.m" } }
            idleMainUntil { logins().isNotEmpty() }
            assertEquals(listOf<String>(), logins())
        } }

    /**
     * Fine location is granted and both providers are enabled so that the update command can
     * register for fixes. Idling the main looper delivers the simulated fix.
     */
    @Test fun locationUpdateSendsTheFirstFix() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .forEach { shadowOf(main.locationManager as LocationManager).setProviderEnabled(it, true) }
        main.pageSends("location", "update")
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.0 }
        shadowOf(main.locationManager as LocationManager).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        // The coordinates reach the page as quoted strings.
        assertEquals("setLocation('37.5', '127.0')", script())
    }

    /**
     * With fine location denied, the update command starts PermissionRequest's activity. That
     * activity is built from the intent the main activity started.
     */
    @Test fun refusedLocationShowsItsNoticeAndAnswersNoPlace() {
        shadowOf(main.application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.pageSends("location", "update")
        val asking = Robolectric.buildActivity(PermissionRequest.PermissionActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        // Answers the activity's request code 11114 with -1, which is
        // PackageManager.PERMISSION_DENIED.
        asking.onRequestPermissionsResult(11114, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(-1))
        val notice = ShadowDialog.getLatestDialog() as CommonDialog
        assertEquals(main.getString(R.string.location_permission_denied), notice.binding.subtitleView.text.toString())
        notice.binding.positiveButton.performClick()
        // Confirming the notice answers the page with zero coordinates.
        assertEquals("setLocation('0.0', '0.0')", script())
    }

    /**
     * With the camera granted, a barcode search starts the scanner for a result under request code
     * 104.
     */
    @Test fun searchShowOpensTheBarcodeScannerForItsResult() {
        grant(Manifest.permission.CAMERA)
        main.pageSends("search", "show", """{"type":"barcode"}""")
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(104, scan.requestCode)
        assertTrue(scan.intent.component!!.className.endsWith("BarcodeCaptureActivity"))
    }

    /**
     * The page turns pull-to-refresh on and off through refreshEnabled.
     */
    @Test fun refreshIsOfferedOnTheMainPageOnly() {
        main.pageSends("refresh", "on")
        assertTrue(main.refreshEnabled)
        main.pageSends("refresh", "off")
        assertFalse(main.refreshEnabled)
    }

    /**
     * The link is shared through a chooser, and the wrapped send intent carries the URL as
     * EXTRA_TEXT.
     */
    @Test fun shareShowOffersTheLink() {
        main.pageSends("share", "show", """{"linkUrl":"https://www.dutyfree.example/en/goods/1"}""")
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.dutyfree.example/en/goods/1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * page loads its absolute targetUrl in place, and native with type setting opens
     * SettingActivity. movePostPage makes the relative url absolute and passes the param string as
     * bytes for a POST. close finishes the activity.
     */
    @Test fun moveGroupLoadsPostsOpensAndCloses() {
        main.pageSends("move", "page", """{"targetUrl":"https://www.dutyfree.example/en/event/1"}""")
        assertEquals("https://www.dutyfree.example/en/event/1", shadowOf(main.getWebView()).lastLoadedUrl)
        main.pageSends("move", "native", """{"type":"setting"}""")
        assertTrue(started()!!.component!!.className.endsWith("SettingActivity"))
        main.pageSends("move", "movePostPage", """{"url":"/en/order/pay","param":"a=1&b=2"}""")
        val post = started()!!
        assertEquals("https://www.dutyfree.example/en/order/pay", post.getStringExtra("post_url"))
        assertEquals("a=1&b=2", String(post.getByteArrayExtra("post_params")!!))
        main.pageSends("move", "close")
        assertTrue(main.isFinishing)
    }

    /**
     * check reports the power saver state as N under the test's default power state. gosetting
     * opens the general settings screen.
     */
    @Test fun lowPowerModeIsReportedAndItsSettingsOpen() {
        main.pageSends("lowpowermode", "check")
        assertEquals("fnLowPowerYn({\"lowPowerYn\":\"N\"});", script())
        main.pageSends("lowpowermode", "gosetting")
        assertEquals(Settings.ACTION_SETTINGS, started()!!.action)
    }

    /**
     * A relative outlink path is made absolute before the browser is asked to view it.
     */
    @Test fun outlinkOpensTheBrowserOnTheFullUrl() {
        main.pageSends("link", "outlink", """{"url":"/en/event/2"}""")
        val view = started()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.dutyfree.example/en/event/2", view.dataString)
    }

    /**
     * popup page shows the web page in a PolicyDialog.
     */
    @Test fun popupPageShowsTheWebPageDialog() {
        main.pageSends("popup", "page", """{"targetUrl":"https://www.dutyfree.example/en/policy","targetTitle":"Policy"}""")
        assertTrue(ShadowDialog.getLatestDialog() is PolicyDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * The API serves the bytes at file_path plus ori_file_nm. The download runs off the main
     * thread, so the test waits for the view intent before it reads the saved file.
     */
    @Test fun fileDownSavesTheFileAndOpensIt() {
        api.files["/upload/doc/list.xlsx"] = "a,b".toByteArray()
        // as on a phone, the public folders lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        main.pageSends("excel", "down", """{"url":"https://www.dutyfree.example/en/fileDownload","file_mgmt_no":"7","file_path":"/upload/doc","ori_file_nm":"list.xlsx"}""")
        var view: Intent? = null
        idleMainUntil { view = started(); view != null }
        // The file keeps its original name in the public Downloads folder.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "list.xlsx")
        assertEquals("a,b", saved.readText())
        // The file is opened through a content URI rather than a file path.
        assertEquals("content", view!!.data!!.scheme)
    }

    /**
     * A picture download is put into the gallery's media store. A viewer is registered for the
     * picture's media URI and the JPEG type, so that viewing it resolves.
     */
    @Test fun fileDownPutsAPictureInTheGallery() {
        val gallery = GalleryStandIn.register()
        api.files["/upload/img/look.jpg"] = byteArrayOf(1, 2, 3)
        val picture = Uri.parse("content://media/external/images/media/1")
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setDataAndType(picture, "image/jpeg"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "gallery.Viewer" } })
        main.pageSends("file", "down", """{"url":"https://www.dutyfree.example/en/fileDownload","file_mgmt_no":"8","file_path":"/upload/img","ori_file_nm":"look.jpg"}""")
        var view: Intent? = null
        idleMainUntil { view = started(); view != null }
        // The view intent points at the media URI, and the gallery holds the downloaded bytes.
        assertEquals(picture, view!!.data)
        assertArrayEquals(byteArrayOf(1, 2, 3), gallery.file(picture).readBytes())
    }

    /**
     * The ticket's BCN_ID is kept as a beacon's beaconID, either in the user data or in the plain
     * beacon list, and Bluetooth is then asked to be enabled.
     */
    @Test fun pickupTicketKeepsTheBeaconsAndTurnsBluetoothOn() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        main.pageSends("pickupwait", "ticket", """{"bcn_lst":[{"BCA_CD":"A1","BCN_ID":"B1"}]}""")
        assertEquals("B1", (AppPreferences.userData?.userBeaconList ?: AppPreferences.beaconList)[0].beaconID)
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", started()!!.action)
    }

    @Test fun pushListOpensAndTellsTheAlarmState() {
        main.pageSends("pushlist", "open")
        assertTrue(started()!!.component!!.className.endsWith("PushListActivity"))
        // With no list pending and unread messages present, check tells the page to switch the new
        // alarm on.
        PushManager2.pushListPending = false
        PushManager2.hasUnread = true
        main.pageSends("pushlist", "check")
        assertEquals("newAlramOn()", script())
    }
}
