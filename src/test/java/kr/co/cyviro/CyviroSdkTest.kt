/*
 * Robolectric tests that start the app from its launcher and drive its screens, web bridge,
 * broadcasts and alarms, then check what the analytics SDK sent to a local CollectorStandIn,
 * through its documents and referrers lists. Each test first clears the SDK's static singletons,
 * creates the manifest's BaseProvider and installs a WorkManager that runs work at once on the
 * calling thread. That way one test's SDK start sees nothing left by another. The SDK sends on its
 * own threads, so most assertions wait with idleMainUntil, which idles the main looper until a
 * condition holds or ten seconds pass. The private helpers do what a page, a finger or another
 * installed app would do.
 */
package kr.co.cyviro

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import androidx.work.Data
import kr.co.cyviro.insight.BaseProvider
import kr.co.cyviro.insight.CyviRoCore
import kr.co.cyviro.insight.lib.config.BSConfig
import kr.co.cyviro.insight.lib.tracker.BSSession
import kr.co.cyviro.insight.lib.tracker.DocumentManager
import kr.co.cyviro.insight.lib.tracker.Profiler
import kr.co.cyviro.insight.lib.values.StaticValues
import kr.co.cyviro.insight.service.InsightService
import android.view.View
import android.widget.RadioButton
import androidx.test.platform.app.InstrumentationRegistry
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.pageSends
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launch
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.setting.SettingActivity
import m.ssgdfm.com.push.fromTheAppsStart
import m.ssgdfm.com.receiver.NotificationBaiduClickReceiver
import org.json.JSONObject
import android.widget.ImageView
import androidx.core.view.children
import app.ui.refresh.BannerRefreshHeader
import com.bumptech.glide.Glide
import m.ssgdfm.com.png
import stubs.ApiStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.CollectorStandIn
import stubs.PlayStoreReferrerStandIn
import stubs.ShadowAdvertisingIdClient

/**
 * ShadowAdvertisingIdClient applies to every test in the class, and the checks that advtId and
 * advertisingId are non-empty depend on what it returns.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAdvertisingIdClient::class])
class CyviroSdkTest {

    /**
     * Robolectric gives each test a new application, so the shared preferences, package manager
     * and alarm shadows that the tests change start empty every time.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null until a test starts a collector. The retention-lock test and the second-floor
     * test never start one, and the queue test runs its first half with none listening.
     */
    private var collector: CollectorStandIn? = null

    @Before
    fun setUp() {
        // Must run first: it nulls BSTracker's instance, CyviRoCore's service, its init intent and
        // its NTP time, statics that would otherwise carry the previous test's state into this
        // one.
        resetSdkProcessState()
        Robolectric.setupContentProvider(BaseProvider::class.java, "m.ssgdfm.com.cyviro") // created at the app's start
        // Installed before any app start, so work the SDK enqueues, such as the SEND_ALARM job,
        // runs synchronously on a network that reports validated internet.
        initWorkManager(app)
    }

    @After
    fun tearDown() {
        // The safe call skips tests that never started a collector.
        collector?.close()
        Glide.tearDown() // the next tests' process: its memory cache holds the banners shown
    }

    /**
     * Keeps documents with a top-level key named part, such as PAGE, REVENUE, CLICK or RETENTION;
     * the !! throws if no collector was started.
     */
    private fun documentsWith(part: String) = collector!!.documents.filter { it.has(part) }

    @Test
    fun startReadsTheManifestTakesTheTimeServersInstallTimeAndSendsTheFirstVisit() {
        // The collector's clock runs one hour (3,600,000 ms) ahead of the device, so the check
        // below shows the install time is taken from the server, not the device clock.
        collector = startCollector().apply { clockOffsetMs = 3_600_000L }

        fromTheAppsStart { idleMainUntil { collector!!.documents.isNotEmpty() } }

        assertTrue(CyviRoCore.checkCyviroSDKInitState())
        assertEquals(3000, CyviRoCore.SOCKET_TIMEOUT_WITH_RESTTASK) // connectionTimeoutForSDK
        val first = collector!!.documents.first()
        // The document's deviceId must be the uuid BSConfig stored, the same id the referrer test
        // expects.
        assertEquals(BSConfig.getInstance(app).uuid, first.getString("deviceId"))
        assertFalse(first.getString("advtId").isEmpty())
        val session = first.getJSONObject("SESSION")
        assertEquals("Y", session.getString("visitNew"))
        // The first visit counts 1; the language test expects 2 after a new session starts.
        assertEquals(1, session.getInt("ltvt"))
        assertEquals("en_US", session.getString("service_lang")) // the device's language: none chosen yet
        // The install time is stored after the first document is sent, so the test waits until the
        // preference is non-zero before reading it.
        idleMainUntil { BSConfig.getInstance(app).getPrefValue(StaticValues.PREF_INSTALL_TIMEMILLIS, java.lang.Long::class.java) != 0L }
        val installTime = BSConfig.getInstance(app).getPrefValue(StaticValues.PREF_INSTALL_TIMEMILLIS, java.lang.Long::class.java) as Long
        // Worked case: if the device reads 1,000,000 ms, the stored time must fall within 60,000
        // ms of 4,600,000 ms.
        assertTrue(Math.abs(installTime - System.currentTimeMillis() - 3_600_000L) < 60_000L)
    }

    /**
     * Used to call onPause and onResume directly, playing the lifecycle steps a real screen change
     * would cause.
     */
    private val phone get() = InstrumentationRegistry.getInstrumentation()

    /** Opens the settings screen as the main page does (`move/native` type `setting`); the main screen pauses under it. */
    private fun openSettings(main: MainActivity): SettingActivity {
        // The same JSON message the page's script posts to the bridge.
        main.webBridge.postMessage("""{"group":"move","function":"native","args":{"type":"setting"}}""")
        // Idling lets the bridge's handler run and start the settings activity.
        shadowOf(Looper.getMainLooper()).idle()
        phone.callActivityOnPause(main)
        // nextStartedActivity takes the intent off Robolectric's queue, so a second call with no
        // new start would return null.
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun theSettingsScreenOpenedFromTheMainScreenIsSentAsAPageWithItsIdentity() {
        collector = startCollector()
        fromTheAppsStart { main ->
            openSettings(main).findViewById<View>(2131361883).performClick() // back to the main screen
            // Resume then pause: the SDK sends the main screen's page when the app leaves it.
            phone.callActivityOnResume(main)
            phone.callActivityOnPause(main) // the app leaves the main screen
            // A lambda, so each call reads the documents that have arrived so far, taking the
            // first PAGE entry of each.
            val pages = { documentsWith("PAGE").map { it.getJSONArray("PAGE").getJSONObject(0) } }
            idleMainUntil { pages().any { it.optString("pi") == "00002687" } }
            // single also fails if the page with that pi was sent twice; its pagePath must be the
            // web view's current URL.
            assertEquals(main.getWebView().url, pages().single { it.optString("pi") == "00002687" }.getString("pagePath"))
        }
    }

    @Test
    fun fromTheAppsStartTheSettingsScreenAndALanguageChangeSendTheirDocuments() {
        collector = startCollector()
        fromTheAppsStart { main -> // the intro starts the SDK
            idleMainUntil { collector!!.documents.isNotEmpty() }
            // Kept to compare its sessionId with the session that follows the language change.
            val first = collector!!.documents.first().getJSONObject("SESSION")
            val settings = openSettings(main)

            settings.findViewById<RadioButton>(R.id.first_radio)!!.performClick() // 中文
            // Waits for the second session that the language change starts, not just for any new
            // document.
            idleMainUntil { collector!!.documents.last().getJSONObject("SESSION").getInt("ltvt") == 2 }

            val session = collector!!.documents.last().getJSONObject("SESSION")
            // The language is sent as CN, not as the locale zh_CN.
            assertEquals("CN", session.getString("service_lang")) // AppPrefs.localeCode of zh_CN
            assertTrue(session.getString("sessionId") != first.getString("sessionId"))
        }
    }

    @Test
    fun fromTheAppsStartThePlayStoreReferrerIsStoredAndSavedToTheCollectorOnce() {
        collector = startCollector()
        val store = PlayStoreReferrerStandIn.installOn(app)
        // The two times are in seconds; the referrer saved below carries the second one in
        // milliseconds, 1,700,000,060 × 1000 = 1700000060000.
        store.recordInstall(app.packageName, "utm_source=google-play&mat_source=naver&mat_campaign=spring_sale", 1_700_000_000L, 1_700_000_060L)

        fromTheAppsStart {
            idleMainUntil { collector!!.referrers.isNotEmpty() }
            // A second launch must not send the referrer again; single at the next step fails if
            // it did.
            launch() // started again: the intro only checks the intent's referrer
            shadowOf(Looper.getMainLooper()).idle()
        }

        val saved = collector!!.referrers.single()
        assertEquals("naver", saved.getString("mat_source"))
        assertEquals("1700000060000", saved.getString("_wtInstallBegin"))
        assertEquals(BSConfig.getInstance(app).uuid, saved.getString("deviceId"))
        assertFalse(saved.getString("advertisingId").isEmpty())
        assertEquals("com.android.vending.INSTALL_REFERRER", saved.getString("action"))
        // The raw referrer string is also kept in Profiler's session data under SAVED_REFERRER.
        assertTrue(Profiler.getInstance(app).getSessionStringData("SAVED_REFERRER").startsWith("utm_source=google-play"))
        // The campaign parsed from the referrer shows up in a later session document.
        idleMainUntil { documentsWith("SESSION").any { it.getJSONObject("SESSION").optString("mat_campaign") == "spring_sale" } }
    }

    /** Puts the ONE store and its install-referrer service, answering [referrer] with no times, on the Robolectric device. */
    private fun installOneStoreWith(referrer: String) {
        // The store package under which the referrer service is registered.
        val store = "com.skt.skaf.A000Z00040"
        val component = ComponentName(store, "com.onestore.android.external.installreferrer.GetInstallReferrerService")
        // Installing a package under that name lets package lookups find the store.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = store })
        val bind = Intent("com.onestore.android.external.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component)
        // Without this ResolveInfo, a query for the bind intent finds no service.
        shadowOf(app.packageManager).addResolveInfoForIntent(bind,
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = store; name = component.className } })
        // Robolectric hands this Binder to whoever binds with that intent and component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, object : Binder() {
            // Answers every transaction code the same way.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.onestore.android.external.installreferrer.IGetInstallReferrerService")
                // AIDL marshalling: a non-zero int means a Bundle follows, zero means none was
                // passed.
                val asked = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()
                // The reply follows the same layout: no exception, the flag 1, then the Bundle.
                reply!!.writeNoException()
                reply.writeInt(1)
                // The referrer is filled in only when the caller asked for this app's package; any
                // other package gets an empty Bundle.
                Bundle().apply { if (asked.getString("package_name") == app.packageName) putString("install_referrer", referrer) }.writeToParcel(reply, 0)
                return true
            }
        })
    }

    @Test
    fun fromTheAppsStartTheOneStoreReferrerIsSavedWhenThePlayStoreHasNone() {
        collector = startCollector()
        // The Play Store is present but knows no install of this app, so the SDK has to ask the
        // other store.
        PlayStoreReferrerStandIn.installOn(app) // no record of this app
        installOneStoreWith("utm_source=onestore&mat_source=tstore&mat_campaign=autumn")

        fromTheAppsStart { idleMainUntil { collector!!.referrers.isNotEmpty() } }

        // single also proves the referrer was saved once, not once per store.
        assertEquals("tstore", collector!!.referrers.single().getString("mat_source"))
        assertTrue(Profiler.getInstance(app).getSessionStringData("SAVED_REFERRER").startsWith("utm_source=onestore"))
    }

    /** The page's call of the tracker's JS interface on the main screen's web view, as a script of the page makes it. */
    private fun MainActivity.pageCalls(method: String, vararg args: Any): Any? {
        // The object the activity registered on its web view under the name CyviRoCore.
        val tracker = shadowOf(getWebView()).getJavascriptInterface("CyviRoCore")
        // Finds the one method with that name and argument count that carries
        // @JavascriptInterface, the only kind a page's script can reach. single throws when there
        // is none, or when two such methods take the same number of arguments.
        return tracker.javaClass.methods.single { it.name == method && it.parameterCount == args.size && it.isAnnotationPresent(android.webkit.JavascriptInterface::class.java) }.invoke(tracker, *args)
    }

    @Test
    fun aPushClickCarriesItsMessageIntoTheSession() {
        collector = startCollector()
        fromTheAppsStart { main ->
            idleMainUntil { collector!!.documents.isNotEmpty() }
            // the push SDK's notification click (its message as the click intent's extras)
            app.sendBroadcast(Intent(app, NotificationBaiduClickReceiver::class.java)
                .putExtra("i", "MSG-0042").putExtra("notiTitle", "Summer sale").putExtra("notiMsg", "20% off"))
            // Idling lets the receiver run and hand the message to the SDK.
            shadowOf(Looper.getMainLooper()).idle()
            phone.callActivityOnPause(main) // the app leaves the main screen for the landing: its page is sent
            // The message id i comes back as the session's mat_source.
            idleMainUntil { collector!!.documents.any { it.getJSONObject("SESSION").optString("mat_source") == "MSG-0042" } }
        }
    }

    @Test
    fun anOrderThePageReportsThroughTheTrackersInterfaceIsSentOnceAsATransaction() {
        collector = startCollector()
        fromTheAppsStart { main ->
            main.pageCalls("setOrderAmount", 129.5)
            // true means an order was pending and handed off for sending.
            assertEquals(true, main.pageCalls("sendTransaction"))
            idleMainUntil { documentsWith("REVENUE").isNotEmpty() }
            // The first call cleared the order, so the second has nothing to send.
            assertEquals(false, main.pageCalls("sendTransaction")) // nothing left to send
        }

        // One REVENUE document only, with the amount matched exactly (delta 0.0).
        assertEquals(129.5, documentsWith("REVENUE").single().getJSONArray("REVENUE").getJSONObject(0).getDouble("amt"), 0.0)
    }

    @Test
    fun anUnreachableOrRefusingCollectorLeavesTheDocumentsQueuedUntilItAccepts() {
        // With no collector running, every send fails and the documents stay queued.
        fromTheAppsStart { shadowOf(Looper.getMainLooper()).idle() } // no collector yet
        val queue = DocumentManager.getInstance(app, BSSession.getInstance(app, BSConfig.getInstance(app)))
        val queued = queue.queuedIds.size
        assertTrue(queued > 0) // the first visit at least
        // This collector has no apps registered, unlike the one startCollector makes, so it
        // refuses every document; use closes it after the block.
        CollectorStandIn.start("target/stubs/server.p12").use { // a collector that doesn't know the app refuses them
            // sendQueued returns how many were accepted: none here, and the queue keeps every id.
            assertEquals(0, queue.sendQueued())
            assertEquals(queued, queue.queuedIds.size)
        }

        collector = startCollector()
        // Runs the SDK's send job right away, because the WorkManager installed in setUp executes
        // on the calling thread.
        BackgroundManager.getInstance().setWorkManager(Data.Builder().putString("action", "SEND_ALARM").build(), "SEND_ALARM")
        idleMainUntil { queue.queuedIds.isEmpty() }

        assertEquals(0, queue.queuedIds.size)
        // Every queued document arrived once: none lost, none duplicated.
        assertEquals(queued, collector!!.documents.size)
        assertEquals("Y", collector!!.documents.first().getJSONObject("SESSION").getString("visitNew"))
    }

    @Test
    fun aRebootAndItsDailyAlarmSendTheRetentionAndAFailedJobReleasesTheLock() {
        collector = startCollector()
        // The preferences holding the SDK's retention send lock.
        val lock = app.getSharedPreferences("sendRetentionLockFlagForCyviro", Context.MODE_PRIVATE)
        // A service whose sendRetention throws, so the lock's release is checked on the failure
        // path.
        CyviRoCore._cyviroService = object : InsightService() {
            override fun sendRetention(context: Context) = throw IllegalStateException("disk full")
        }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // The default is true, so this passes only if false was written after the failure.
        assertFalse(lock.getBoolean("sendLock", true))

        // With no replacement set, the SDK goes back to its own service for the second boot.
        CyviRoCore._cyviroService = null
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idleMainUntil { documentsWith("RETENTION").isNotEmpty() }
        assertTrue(documentsWith("RETENTION").single().getJSONObject("RETENTION").has("installTime"))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The boot schedules a repeating alarm, which must repeat once a day.
        val daily = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval)
        // Firing the alarm must send a second retention document.
        alarms.fireAlarm(daily)
        idleMainUntil { documentsWith("RETENTION").size == 2 }
        assertEquals(2, documentsWith("RETENTION").size)
    }

    /** A finger dragging the main screen down by [distance] px from near its top. */
    private fun MainActivity.drag(distance: Float) {
        // One timestamp serves as both down time and event time for all three events.
        val t = SystemClock.uptimeMillis()
        // Down at y = 10, then move and up at 10 + distance with x fixed at 100; drag(400f) ends
        // at y = 410.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + distance, MotionEvent.ACTION_UP to 10f + distance)) {
            rootBinding.ehRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        // Idling lets the layout's refresh handling and any reload it starts run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPullDownRefreshesTheMainPageWhereThePageAskedForItAndSendsItsClick() {
        collector = startCollector()
        fromTheAppsStart { main ->
            val web = main.getWebView()
            // The client is kept to call onPageStarted by hand, telling the activity which page is
            // loaded.
            val client = shadowOf(web).webViewClient
            web.loadUrl(BaseUrl.url + "goods/1"); client.onPageStarted(web, web.url, null)
            // The request is refused because the page is not the main page.
            main.pageSends("refresh", "on") // refused off the main page
            main.drag(400f)
            assertEquals(0, shadowOf(web).reloadInvocations)

            main.onTheMainPageWithRefresh()
            main.drag(400f)
            // On the main page the same drag reloads the web view once.
            assertEquals(1, shadowOf(web).reloadInvocations)
            // The interval label resets to 0 followed by the string's text.
            assertEquals("0" + main.getString(R.string.main_refresh_interval), main.rootBinding.mainInterval.text.toString())
            idleMainUntil { documentsWith("CLICK").isNotEmpty() }
            val click = documentsWith("CLICK").single().getJSONArray("CLICK").getJSONObject(0)
            // With no banner, the banner number is empty: ckData is PTR__PTR050, against
            // PTR_7_PTR030 when bNo is 7.
            assertEquals("PUP PTR__PTR050", click.getString("ckTp") + " " + click.getString("ckData"))
        }
    }

    /** The main page, where the page asked for pull-to-refresh. */
    private fun MainActivity.onTheMainPageWithRefresh() {
        getWebView().loadUrl(BaseUrl.main)
        shadowOf(getWebView()).webViewClient.onPageStarted(getWebView(), BaseUrl.main, null)
        pageSends("refresh", "on")
    }

    private fun ApiStandIn.servesRefreshBanner(vararg banner: Pair<String, String>) {
        // A 40 × 24 image served at the path of the imgUrl below.
        files["/en/img/ptr.png"] = png(40, 24)
        // The extra pairs, such as linkUrl and bNo, go into the same map next to imgUrl.
        pulltoRefresh = mapOf("imgUrl" to "https://www.dutyfree.example/en/img/ptr.png", *banner)
    }

    @Test
    fun theIntrosRefreshBannerFillsTheHeaderAndItsTapOpensItsLinkWithItsClick() {
        collector = startCollector()
        fromTheAppsStart(serve = { it.servesRefreshBanner("linkUrl" to "/en/event/ptr", "bNo" to "7") }) { main ->
            val header = main.rootBinding.ehRefresh.children.filterIsInstance<BannerRefreshHeader>().single()
            val image = header.findViewById<ImageView>(R.id.btn_close)
            // Glide loads the image off the main thread, so the test waits for the drawable.
            idleMainUntil { image.drawable != null }
            // The header keeps the image's 40:24 ratio at its own width, with integer division: a
            // 1080 px wide header gives 24 × 1080 / 40 = 648.
            assertEquals(24 * header.width / 40, header.customHeight) // the image's height at the header's width
            main.onTheMainPageWithRefresh()
            // Stops 20 px short of the header's height, so the pull does not reach a reload.
            main.drag(header.customHeight - 20f) // short of the header: no reload
            assertEquals(0, shadowOf(main.getWebView()).reloadInvocations)

            image.performClick()
            idleMainUntil { documentsWith("CLICK").isNotEmpty() }
            val click = documentsWith("CLICK").single().getJSONArray("CLICK").getJSONObject(0)
            // bNo 7 fills the slot left empty in the plain refresh's ckData.
            assertEquals("PUP PTR_7_PTR030", click.getString("ckTp") + " " + click.getString("ckData"))
            // The relative link /en/event/ptr opens as BaseUrl.url followed by event/ptr.
            assertEquals(BaseUrl.url + "event/ptr", shadowOf(main).nextStartedActivity.getStringExtra("url"))
        }
    }

    @Test
    fun aPullIntoTheSecondFloorOfARefreshBannerWithoutALinkOnlyCompletesTheRefresh() =
        fromTheAppsStart(serve = { it.servesRefreshBanner("bNo" to "8") }) { main ->
            main.onTheMainPageWithRefresh()
            // With no linkUrl, a pull this far must neither open anything nor reload.
            main.drag(400f) // past one and a half header heights
            val layout = main.rootBinding.ehRefresh
            // Each pass moves the looper's clock 100 ms, so the layout's finishing animation can
            // run out.
            idleMainUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !layout.isRefreshing }
            assertFalse(layout.isRefreshing)
            // The refresh completes without the web view reloading.
            assertEquals(0, shadowOf(main.getWebView()).reloadInvocations)
        }
}
