package m.ssgdfm.com.start

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import app.common.AppPrefs
import app.dialog2.ServerErrorDialog
import app.dialog3.CommonDialog
import app.dialogs.PolicyDialog
import app.ui.binding.ContentBinding
import app.webbridge.BridgeHost
import app.webbridge.IntroHolder
import com.bumptech.glide.Glide
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.launch
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.png
import m.ssgdfm.com.presentation.intro.ChinaFirstCheckActivity
import m.ssgdfm.com.presentation.intro.FirstCheckActivity
import m.ssgdfm.com.presentation.intro.GatePageActivity
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.presentation.intro.SchemeLandingActivity
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import app.ui.binding.CardPairBinding
import app.ui.binding.WebPanelBinding
import m.ssgdfm.com.SsgDfsApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Robolectric makes a new application for each test, so prefs set in one test do not reach the
     * next.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The next screen [activity] starts, past the system's permission prompt. */
    private fun started(activity: android.app.Activity): Intent? {
        var next: Intent? = null
        // Each poll takes the next started intent off the queue, so intents that name no
        // component, such as the permission prompt's, are dropped until one names an activity.
        idleMainUntil { next = shadowOf(activity).nextStartedActivity; next?.component != null }
        return next
    }

    /**
     * This fetches the object registered on the web view under the bridge's name and calls it
     * directly, as page script would.
     */
    private fun send(webView: WebView, json: String) =
        (shadowOf(webView).getJavascriptInterface(BridgeHost.NAME) as BridgeHost).postMessage(json)

    @Test
    fun returningUserGoesFromTheIntroToTheMainScreenWithItsExtras() {
        startApiStandIn().use { api ->
            AppPrefs(app).markFirstRun()
            // A returning user goes straight to the main screen, and the `url` extra is passed
            // through unchanged.
            val next = launch(Intent().putExtra("url", BaseUrl.url + "event/1"))!!
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            assertEquals(BaseUrl.url + "event/1", next.getStringExtra("url"))
            assertEquals("S", IntroHolder.intro!!.rstCode)
            assertTrue(api.requests.any { it.path == "/en/app/intro" })
        }
    }

    @Test
    fun theFloatingBannerShowsTheServedImageItsTapLoadsTheLinkAndItsDotClosesItForGood() = try {
        startApiStandIn().use { api ->
            api.files["/en/img/banner.png"] = png(40, 24)
            AppPrefs(app).markFirstRun()
            val next = launch()!!
            // type A bounces again each time it ends while shown: on the main screen frames run only as the test's clock moves
            ShadowChoreographer.setPaused(true)
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            val banner = main.rootBinding.banner
            // Each poll moves the clock 100 ms, so the image load and the animation frames can run
            // while frames are paused.
            idleMainUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); banner.icon.drawable != null }
            assertEquals(View.VISIBLE, banner.visibility)
            assertEquals(24, banner.icon.drawable.intrinsicHeight)
            banner.performClick()
            // The tap loads the banner's `linkUrl` from the intro.
            assertEquals(BaseUrl.url + "event/banner", shadowOf(main.getWebView()).lastLoadedUrl)

            // a tap on its close dot (16 dp, 8 dp in from the top right); the main page loaded again leaves it hidden
            val dot = 16 * Resources.getSystem().displayMetrics.density
            val t = SystemClock.uptimeMillis()
            // Worked example: at density 1 on a 100 px wide banner, the down and up events land at
            // (84, 16).
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) banner.dispatchTouchEvent(MotionEvent.obtain(t, t, action, banner.width - dot, dot, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            main.getWebView().loadUrl(BaseUrl.main)
            // The shadow web view does not call its client on `loadUrl`, so the page start is
            // reported by hand.
            main.webViewClientForTest().onPageStarted(main.getWebView(), BaseUrl.main, null)
            assertEquals(View.GONE, banner.visibility)
        }
    } finally {
        // the next tests' process: Glide's memory cache would show them this banner
        Glide.tearDown()
    }

    @Test
    fun aForcedUpdateShowsTheUpdateNoticeAndOpensTheStore() {
        startApiStandIn().use { api ->
            AppPrefs(app).markFirstRun()
            // "C" marks the update as forced, and 9.0.0 is set as the newest version the server
            // announces.
            api.appUpdateType = "C"
            api.appNewVersion = "9.0.0"
            // Null means no next screen was started, because the update notice stops the flow.
            assertNull(launch())
            val notice = ShadowDialog.getLatestDialog() as CommonDialog
            assertTrue(notice.isShowing)
            notice.binding.positiveButton.performClick()
            val store = shadowOf(app).nextStartedActivity
            // The notice's button opens the store link from the intro's `appList`.
            assertEquals("market://details?id=m.ssgdfm.com", store.dataString)
        }
    }

    @Test
    fun aFailedIntroShowsTheServerErrorDialog() {
        startApiStandIn().use { api ->
            AppPrefs(app).markFirstRun()
            api.maintenance = true
            assertNull(launch())
            assertTrue(ShadowDialog.getLatestDialog() is ServerErrorDialog)
        }
    }

    @Test
    fun firstRunShowsTheConsentThenTheGateWhoseMainMessageOpensTheMainScreen() {
        val consent = launch()!!
        assertEquals(FirstCheckActivity::class.java.name, consent.component!!.className)
        val first = Robolectric.buildActivity(FirstCheckActivity::class.java, consent).setup().get()
        // The consent screen shows the policy dialog as soon as it is set up, and closing it moves
        // on to the gate.
        val policy = ShadowDialog.getLatestDialog() as PolicyDialog
        (policy.viewData as ContentBinding).closeButton.performClick()
        val gateIntent = started(first)!!
        assertEquals(GatePageActivity::class.java.name, gateIntent.component!!.className)

        val gate = Robolectric.buildActivity(GatePageActivity::class.java, gateIntent).setup().get()
        val webView = (gate.binding as WebPanelBinding).webView
        assertEquals(BaseUrl.gate, shadowOf(webView).lastLoadedUrl)
        // The language message is handled asynchronously, so the test waits until "cn" is stored
        // as the zh_CN locale.
        send(webView, """{"group":"gate","function":"lang","args":{"type":"cn"}}""")
        idleMainUntil { AppPrefs(app).localeLanguage == "zh_CN" }
        assertEquals("zh_CN", AppPrefs(app).localeLanguage)
        // "join" opens the main screen at the member-join URL, records the first run in prefs and
        // finishes the gate.
        send(webView, """{"group":"gate","function":"join"}""")
        val main = started(gate)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(BaseUrl.toFullUrl(BaseUrl.memberJoin), main.getStringExtra("url"))
        assertTrue(AppPrefs(app).prefs.getBoolean("first_run", false))
        assertTrue(gate.isFinishing)
    }

    @Test
    fun inChineseTheChinaConsentComesFirstAndItsAgreementStartsTheSdks() {
        // The Chinese locale is set before launch, so the China consent screen is chosen first.
        AppPrefs(app).localeLanguage = "zh_CN"
        val china = launch()!!
        assertEquals(ChinaFirstCheckActivity::class.java.name, china.component!!.className)
        val screen = Robolectric.buildActivity(ChinaFirstCheckActivity::class.java, china).setup().get()
        val cards = screen.binding as CardPairBinding
        // Tapping the first panel's container opens the policy text; tapping the first card gives
        // the agreement.
        cards.firstPanel.container.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PolicyDialog)
        cards.firstCard.performClick()
        assertTrue((app as SsgDfsApplication).isAgreedChina)
        assertEquals(FirstCheckActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDeepLinkLandsOnTheIntroOrOnTheRunningMainScreenWithItsUrl() {
        startApiStandIn().use {
            // The whole query after "url?" is taken as the page URL to open.
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("ssgdfm://url?" + BaseUrl.url + "event/2"))
            // With no main screen running, the link goes through the intro and keeps its URL as an
            // extra.
            val cold = Robolectric.buildActivity(SchemeLandingActivity::class.java, link).setup().get()
            val intro = shadowOf(cold).nextStartedActivity
            assertEquals(IntroActivity::class.java.name, intro.component!!.className)
            assertEquals(BaseUrl.url + "event/2", intro.getStringExtra("url"))

            val main = launchMain()
            // This marks the main page as loaded, so the same link then lands directly on the
            // running main screen.
            main.webViewClientForTest().onPageFinished(main.getWebView(), BaseUrl.main)
            val warm = Robolectric.buildActivity(SchemeLandingActivity::class.java, link).setup().get()
            val landing = shadowOf(warm).nextStartedActivity
            assertEquals(MainActivity::class.java.name, landing.component!!.className)
            assertEquals(BaseUrl.url + "event/2", landing.getStringExtra("url"))
        }
    }

    @Test
    fun theMainScreenLoadsTheMainUrlThenTheIntentUrlAndAsksToExitOnADoubleBackOnlyPastItsHistory() {
        startApiStandIn().use {
            AppPrefs(app).markFirstRun()
            val next = launch(Intent().putExtra("url", BaseUrl.url + "event/3"))!!
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            val webView = main.getWebView()
            // The main URL loads first, and the intent's URL replaces it only once the main page
            // has started.
            assertEquals(BaseUrl.main, shadowOf(webView).lastLoadedUrl)
            main.webViewClientForTest().onPageStarted(webView, BaseUrl.main, null)
            assertEquals(BaseUrl.url + "event/3", shadowOf(webView).lastLoadedUrl)

            // While the web view has history, each back press steps back through it, and no exit
            // prompt appears even for two quick presses.
            shadowOf(webView).setCanGoBack(true) // two quick backs through the page's history
            repeat(2) { main.onBackPressed(); Thread.sleep(20) }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(2, shadowOf(webView).goBackInvocations)
            assertFalse(ShadowDialog.getLatestDialog() is CommonDialog)
            shadowOf(webView).setCanGoBack(false)

            // With no history left, two presses 20 ms apart count as a double back and bring up
            // the exit prompt.
            main.onBackPressed()
            Thread.sleep(20)
            main.onBackPressed()
            idleMainUntil { ShadowDialog.getLatestDialog() is CommonDialog }
            assertTrue(ShadowDialog.getLatestDialog() is CommonDialog)
        }
    }

    /**
     * The client the activity set on its web view, so tests can fire its page callbacks by hand.
     */
    private fun MainActivity.webViewClientForTest() = shadowOf(getWebView()).webViewClient
}
