package kr.co.cyviro

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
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
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launch
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.setting.SettingActivity
import m.ssgdfm.com.push.fromTheAppsStart
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAdvertisingIdClient::class])
class CyviroSdkTest {

    private val app = RuntimeEnvironment.getApplication()
    private var collector: CollectorStandIn? = null

    @Before
    fun setUp() {
        resetSdkProcessState()
        Robolectric.setupContentProvider(BaseProvider::class.java, "m.ssgdfm.com.cyviro") // created at the app's start
        initWorkManager(app)
    }

    @After
    fun tearDown() {
        collector?.close()
    }

    /** What IntroActivity does at the app's start. */
    private fun startFromIntro(intent: Intent = Intent(Intent.ACTION_MAIN), language: String = "en") {
        if (!CyviRoCore.checkCyviroSDKInitState()) {
            CyviRoCore.putFirstInitData("service_lang", language)
            CyviRoCore.initWithIntent(app, intent)
        } else {
            CyviRoCore.checkReferrer(intent)
        }
    }

    private fun documentsWith(part: String) = collector!!.documents.filter { it.has(part) }

    @Test
    fun startReadsTheManifestTakesTheTimeServersInstallTimeAndSendsTheFirstVisit() {
        collector = startCollector().apply { clockOffsetMs = 3_600_000L }

        startFromIntro()
        idleMainUntil { collector!!.documents.isNotEmpty() }

        assertTrue(CyviRoCore.checkCyviroSDKInitState())
        assertEquals(3000, CyviRoCore.SOCKET_TIMEOUT_WITH_RESTTASK) // connectionTimeoutForSDK
        val first = collector!!.documents.single()
        assertEquals(BSConfig.getInstance(app).uuid, first.getString("deviceId"))
        assertFalse(first.getString("advtId").isEmpty())
        val session = first.getJSONObject("SESSION")
        assertEquals("Y", session.getString("visitNew"))
        assertEquals(1, session.getInt("ltvt"))
        assertEquals("en", session.getString("service_lang"))
        idleMainUntil { BSConfig.getInstance(app).getPrefValue(StaticValues.PREF_INSTALL_TIMEMILLIS, java.lang.Long::class.java) != 0L }
        val installTime = BSConfig.getInstance(app).getPrefValue(StaticValues.PREF_INSTALL_TIMEMILLIS, java.lang.Long::class.java) as Long
        assertTrue(Math.abs(installTime - System.currentTimeMillis() - 3_600_000L) < 60_000L)
    }

    private val phone get() = InstrumentationRegistry.getInstrumentation()

    /** Opens the settings screen as the main page does (`move/native` type `setting`); the main screen pauses under it. */
    private fun openSettings(main: MainActivity): SettingActivity {
        main.webBridge.postMessage("""{"group":"move","function":"native","args":{"type":"setting"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        phone.callActivityOnPause(main)
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun theSettingsScreenOpenedFromTheMainScreenIsSentAsAPageWithItsIdentity() {
        collector = startCollector()
        fromTheAppsStart { main ->
            openSettings(main).findViewById<View>(2131361883).performClick() // back to the main screen
            phone.callActivityOnResume(main)
            phone.callActivityOnPause(main) // the app leaves the main screen
            val pages = { documentsWith("PAGE").map { it.getJSONArray("PAGE").getJSONObject(0) } }
            idleMainUntil { pages().any { it.optString("pi") == "00002687" } }
            assertEquals(main.getWebView().url, pages().single { it.optString("pi") == "00002687" }.getString("pagePath"))
        }
    }

    @Test
    fun fromTheAppsStartTheSettingsScreenAndALanguageChangeSendTheirDocuments() {
        collector = startCollector()
        fromTheAppsStart { main -> // the intro starts the SDK
            idleMainUntil { collector!!.documents.isNotEmpty() }
            val first = collector!!.documents.first().getJSONObject("SESSION")
            val settings = openSettings(main)

            settings.findViewById<RadioButton>(R.id.first_radio)!!.performClick() // 中文
            idleMainUntil { collector!!.documents.last().getJSONObject("SESSION").getInt("ltvt") == 2 }

            val session = collector!!.documents.last().getJSONObject("SESSION")
            assertEquals("CN", session.getString("service_lang")) // AppPrefs.localeCode of zh_CN
            assertTrue(session.getString("sessionId") != first.getString("sessionId"))
        }
    }

    @Test
    fun fromTheAppsStartThePlayStoreReferrerIsStoredAndSavedToTheCollectorOnce() {
        collector = startCollector()
        val store = PlayStoreReferrerStandIn.installOn(app)
        store.recordInstall(app.packageName, "utm_source=google-play&mat_source=naver&mat_campaign=spring_sale", 1_700_000_000L, 1_700_000_060L)

        fromTheAppsStart {
            idleMainUntil { collector!!.referrers.isNotEmpty() }
            launch() // started again: the intro only checks the intent's referrer
            shadowOf(Looper.getMainLooper()).idle()
        }

        val saved = collector!!.referrers.single()
        assertEquals("naver", saved.getString("mat_source"))
        assertEquals("1700000060000", saved.getString("_wtInstallBegin"))
        assertEquals(BSConfig.getInstance(app).uuid, saved.getString("deviceId"))
        assertFalse(saved.getString("advertisingId").isEmpty())
        assertEquals("com.android.vending.INSTALL_REFERRER", saved.getString("action"))
        assertTrue(Profiler.getInstance(app).getSessionStringData("SAVED_REFERRER").startsWith("utm_source=google-play"))
        idleMainUntil { documentsWith("SESSION").any { it.getJSONObject("SESSION").optString("mat_campaign") == "spring_sale" } }
    }

    @Test
    fun aWebPageIsSentWithTheScreensPageIdentityWhenTheNextOneLoads() {
        collector = startCollector()
        startFromIntro()
        val webView = WebView(app)
        CyviRoCore.setWebView(webView)
        webView.loadUrl("https://www.dutyfree.example/en/main")
        CyviRoCore.injectFinished(webView) // onPageFinished
        CyviRoCore.setPageIdentity("00002687")

        webView.loadUrl("https://www.dutyfree.example/en/event")
        CyviRoCore.injectFinished(webView)
        idleMainUntil { documentsWith("PAGE").isNotEmpty() }

        val page = documentsWith("PAGE").single().getJSONArray("PAGE").getJSONObject(0)
        assertEquals("https://www.dutyfree.example/en/main", page.getString("pagePath"))
        assertEquals("00002687", page.getString("pi"))
        assertEquals("https://www.dutyfree.example/en/event", CyviRoCore.getInstance().currentPagePath)
        assertNotNull(shadowOf(webView).getJavascriptInterface("CyviRoCore"))
    }

    @Test
    fun thePushAgreementGoalAndAnOrderAreSentOnceAsATransaction() {
        collector = startCollector()
        startFromIntro()
        CyviRoCore.setPageIdentity("01002685")

        CyviRoCore.setGoal("g7", 1.0) // ActionHandler after the push agreement
        CyviRoCore.setOrderAmount(129.5)
        assertTrue(CyviRoCore.sendTransaction())
        idleMainUntil { documentsWith("GOAL").isNotEmpty() }

        val doc = documentsWith("GOAL").single()
        val goal = doc.getJSONArray("GOAL").getJSONObject(0)
        assertEquals(1.0, goal.getDouble("g7"), 0.0)
        assertEquals("01002685", goal.getString("pi"))
        assertEquals(129.5, doc.getJSONArray("REVENUE").getJSONObject(0).getDouble("amt"), 0.0)
        assertFalse(CyviRoCore.sendTransaction()) // nothing left to send
    }

    @Test
    fun aPushClickCarriesItsCampaignIntoTheSessionAndAClickEvent() {
        collector = startCollector()
        // NotificationBaiduClickReceiver
        if (!CyviRoCore.checkCyviroSDKInitState()) CyviRoCore.initWithIntent(app, Intent()) else CyviRoCore.checkReferrer(Intent())
        CyviRoCore.setPushMessageData("MSG-0042", "Summer sale")

        CyviRoCore.setPushMessageClickData("Summer sale")
        idleMainUntil { documentsWith("CLICK").isNotEmpty() }

        val click = documentsWith("CLICK").single()
        assertEquals("PUSH", click.getJSONArray("CLICK").getJSONObject(0).getString("ckTp"))
        assertEquals("Summer sale", click.getJSONArray("CLICK").getJSONObject(0).getString("ocmp"))
        assertEquals("MSG-0042", click.getJSONObject("SESSION").getString("mat_source"))
    }

    @Test
    fun aLanguageChangeStartsANewSessionInTheNewLanguage() {
        collector = startCollector()
        startFromIntro(Intent(Intent.ACTION_MAIN).putExtra("mat_source", "kakao"), "kr")
        idleMainUntil { collector!!.documents.isNotEmpty() }
        val firstSession = collector!!.documents.last().getJSONObject("SESSION")

        CyviRoCore.setServiceLanguage("cn") // SettingActionHandler / WebMessageHandler
        CyviRoCore.createNewSession()
        idleMainUntil { collector!!.documents.last().getJSONObject("SESSION").getInt("ltvt") == 2 }

        val session = collector!!.documents.last().getJSONObject("SESSION")
        assertEquals("kakao", firstSession.getString("mat_source"))
        assertEquals("cn", session.getString("service_lang"))
        assertEquals(2, session.getInt("ltvt"))
        assertTrue(session.getString("sessionId") != firstSession.getString("sessionId"))
        assertFalse(session.has("mat_source")) // given for this session only
    }

    @Test
    fun anUnreachableCollectorLeavesTheDocumentsQueuedUntilItAnswers() {
        startFromIntro() // no collector yet
        CyviRoCore.setGoal("g8", 1.0)
        CyviRoCore.sendTransaction()
        shadowOf(Looper.getMainLooper()).idle()
        val queue = DocumentManager.getInstance(app, BSSession.getInstance(app, BSConfig.getInstance(app)))
        assertEquals(2, queue.queuedIds.size) // the first visit and the transaction

        collector = startCollector()
        BackgroundManager.getInstance().setWorkManager(Data.Builder().putString("action", "SEND_ALARM").build(), "SEND_ALARM")
        idleMainUntil { queue.queuedIds.isEmpty() }

        assertEquals(0, queue.queuedIds.size)
        assertEquals(setOf("SESSION", "GOAL"), collector!!.documents.map { if (it.has("GOAL")) "GOAL" else "SESSION" }.toSet())
    }

    @Test
    fun aRetentionJobThatFailsReleasesTheLockForTheNextOne() {
        collector = startCollector()
        val lock = app.getSharedPreferences("sendRetentionLockFlagForCyviro", Context.MODE_PRIVATE)
        val boot = Data.Builder().putString("action", "android.intent.action.BOOT_COMPLETED").build()
        CyviRoCore._cyviroService = object : InsightService() {
            override fun sendRetention(context: Context) = throw IllegalStateException("disk full")
        }

        BackgroundManager.getInstance().setWorkManager(boot, "BOOT")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(lock.getBoolean("sendLock", true))

        CyviRoCore._cyviroService = null
        BackgroundManager.getInstance().setWorkManager(boot, "BOOT")
        idleMainUntil { documentsWith("RETENTION").isNotEmpty() }
        assertTrue(documentsWith("RETENTION").single().getJSONObject("RETENTION").has("installTime"))
    }
}
