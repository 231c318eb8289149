/*
 * Tests push SDK T against a TmsStandIn server. Each test starts from a fresh set-up, hands FCM's
 * token and messages to FCMPushService directly, and calls the SDK's loaders, managers and
 * callbacks as the app does. Helpers cover the shared steps: certifyAndLogin certifies the device
 * and logs a customer in, Reply with await turns a callback into its result code, and settle
 * drains the main looper. receivePush sets the process in front or behind before delivering a
 * push. The later tests start the whole app through fromTheAppsStart and check notifications,
 * popups, rich-push services, do-not-disturb, badges and the wake lock.
 */
package m.ssgdfm.com.push

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.PushManager2 as AppPushManager
import app.dialog4.PushManager2
import app.message.ConfigManager
import app.message.DbCallback
import app.message.MessageListLoader
import app.message.NewMessageLoader
import app.message.PushLogManager
import app.message.ResultCallback
import app.model.MessageRecord
import app.net.ApiCallback
import app.prefs.PushUtil
import com.google.android.gms.internal.measurement.m1
import com.google.firebase.messaging.RemoteMessage
import com.tms.sdk.DefaultDialog
import com.tms.sdk.push.FCMPushService
import m.ssgdfm.com.R
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.presentation.intro.SchemeLandingActivity
import m.ssgdfm.com.presentation.main.MainActivity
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
import org.robolectric.shadows.ShadowPowerManager
import richpush.NotificationAnimatedService
import richpush.NotificationSlideService
import stubs.TmsStandIn
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Push SDK T driven as the app drives it, against the push server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TmsPushTest {
    private companion object {
        /**
         * Sent both as the push's link and as l in its d payload; a tapped push must open it as
         * the url extra.
         */
        const val LANDING = "https://www.dutyfree.example/event/2"
    }

    /**
     * A new server per test, which stop closes.
     */
    private lateinit var server: TmsStandIn
    private lateinit var app: Application

    @Before
    fun start() {
        // The SDK's singletons outlive a test; each test starts from a fresh app.
        freshPushManager()
        // Resets the SDK's client, manager, database and repository singletons, which would
        // otherwise keep the last test's state.
        freshTmsSdk()
        server = tmsStandIn()
        app = RuntimeEnvironment.getApplication()
        // Every test reads the same ANDROID_ID from the secure settings.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708")
        // Reading the property runs the lazy that freshPushManager has just reset.
        AppPushManager.tms // the app's TMS set-up (StartupStep's step 6), as at its start
    }

    @After
    fun stop() = server.close()

    /**
     * Every notification posted and not cancelled, as the shadow keeps them.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Records the result code and that the call came back; the code itself may stay null.
     */
    private class Reply : ApiCallback {
        var code: String? = null
        var done = false
        override fun response(resultCode: String?, result: JSONObject?) {
            code = resultCode
            done = true
        }
    }

    private fun await(reply: Reply): String? {
        // Idles the main looper until response has run.
        idleMainUntil { reply.done }
        return reply.code
    }

    /** FirebaseMessaging's service hands the new token, then the app logs the customer in. */
    private fun certifyAndLogin(custId: String) {
        // The token comes first, and the server ties the customer to it.
        Robolectric.setupService(FCMPushService::class.java).onNewToken("fcm-token-1")
        AppPushManager.performLogin(custId) {}
        // Login is done once the SDK marks it in its prefs.
        idleMainUntil { PushUtil.getDataValue(app, "logined_state") == "Y" }
    }

    /** Runs what the main looper has, for broadcasts that need no network. */
    private fun settle() = repeat(20) {
        // Twenty rounds of idling with 5 ms sleeps between them give other threads time to post
        // their results to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    /** FirebaseMessaging's service gets the server's push while the app is in the background (or in front). */
    private fun receivePush(data: Map<String, String>, inFront: Boolean = false) {
        val me = ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            // Front or background is told by this process's importance: foreground when inFront,
            // cached otherwise.
            importance = if (inFront) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        // Only this process is listed, under its own pid.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(me))
        val bundle = Bundle().apply {
            putString("from", "YOUR_GCM_PROJECT_ID")
            // The data goes in as plain string extras, the shape RemoteMessage reads.
            data.forEach { (k, v) -> putString(k, v) }
        }
        Robolectric.setupService(FCMPushService::class.java).onMessageReceived(RemoteMessage(bundle))
        // Lets the notification, popup or broadcast the push causes run before the caller checks.
        settle()
    }

    @Test
    fun loginCertifiesFirstThenLogsTheCustomerIn() {
        certifyAndLogin("C100")

        // collectLog.m calls can come at any point, so they are filtered out before the order is
        // checked.
        assertEquals(listOf("deviceCert.m", "login.m"), server.calls.map { it.path }.filter { it != "collectLog.m" })
        // One device, tied to C100 and to the token handed in certifyAndLogin.
        assertEquals("C100" to "fcm-token-1", server.devices.values.single().let { it.custId to it.pushToken })
        assertEquals("C100", PushUtil.getDataValue(app, "logined_cust_id"))
        assertEquals("Y", PushUtil.getDataValue(app, "logined_state"))
    }

    @Test
    fun inboxLoadsTheCustomersMessagesIntoTheDatabase() {
        certifyAndLogin("C100")
        // Three messages: one for C100, one with an empty custId, and one for C200.
        server.send("C100", "Sale", "20% off", "")
        server.send("", "Notice", "Open at 9", "")
        server.send("C200", "Other", "not for C100", "")

        var list: List<MessageRecord>? = null
        var result: m1? = null
        val loader = NewMessageLoader(app)
        // The loader passes itself to MessageListLoader, whose callback gets the result and the
        // list.
        loader.loadLatestMessages(MessageListLoader(loader, ResultCallback { r, msgs ->
            result = r
            @Suppress("UNCHECKED_CAST")
            list = msgs as List<MessageRecord>
        }))
        // list is set only in the callback, so this waits for the load to finish.
        idleMainUntil { list != null }

        assertTrue(result!!.isSuccess())
        // C100 gets its own message and the one with an empty custId, but not C200's.
        assertEquals(setOf("Sale", "Notice"), list!!.map { it.pushTitle }.toSet())
        assertEquals("2", PushUtil.getDataValue(app, "max_user_msg_id"))
    }

    @Test
    fun refusedReadReceiptIsKeptAndResentWhenItsAlarmFires() {
        certifyAndLogin("C100")

        val reply = Reply()
        PushLogManager(app).requestReadMessage("M1", reply) // a message the server does not know yet

        // The server answers 105, and the SDK keeps the message id in its pending list.
        assertEquals("105", await(reply))
        assertEquals("M1", PushUtil.getPendingReadMsgs(app).getJSONObject(0).getString("msgId"))
        settle()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Exactly one alarm is scheduled to resend the pending reads.
        assertEquals(1, alarms.size)

        server.send("C100", "Sale", "20% off", "") // now M1
        // Fires the alarm's PendingIntent by hand, now that M1 exists on the server.
        alarms.single().operation!!.send()
        idleMainUntil { server.messages.single().readBy.isNotEmpty() && PushUtil.getPendingReadMsgs(app).length() == 0 }

        // The read is recorded under the device's appUserId.
        assertEquals(listOf(server.devices.values.single().appUserId), server.messages.single().readBy)
        assertEquals(0, PushUtil.getPendingReadMsgs(app).length())
    }

    @Test
    fun setConfigStoresTheFlagsTheServerKeeps() {
        certifyAndLogin("C100")

        var flag: String? = null
        var result: m1? = null
        // The two arguments become the notification and marketing flags in that order: true gives
        // Y, false gives N.
        ConfigManager(app).setConfig(true, false, DbCallback { r, f -> result = r; flag = f })
        idleMainUntil { result != null }

        assertTrue(result!!.isSuccess())
        // The callback's flag is the marketing one, N, which is also stored under mkt_flag.
        assertEquals("N", flag)
        val device = server.devices.values.single()
        assertEquals("Y" to "N", device.notiFlag to device.mktFlag)
        assertEquals("N", PushUtil.getDataValue(app, "mkt_flag"))
    }

    @Test
    fun dailyLogUploadSendsTheApiLogsAndClearsThem() {
        certifyAndLogin("C100")

        PushLogManager(app).sendDailyLogs()
        // Counts the TBL_LOGS rows for the login call made in certifyAndLogin; the upload clears
        // them.
        val loginRows = { m1.getDatabase(app).rawQuery("SELECT COUNT(*) FROM TBL_LOGS WHERE API='login'").use { it.moveToFirst(); it.getInt(0) } }
        idleMainUntil { loginRows() == 0 }

        // The uploaded apiLogs are keyed by the current date as PushUtil formats it.
        val apiLogs = server.uploadedLogs.last().getJSONObject("apiLogs").getJSONArray(PushUtil.getCurrentDate())
        assertTrue((0 until apiLogs.length()).any { apiLogs.getJSONObject(it).getString("api") == "login" })
        assertEquals(0, loginRows())
    }

    /** From the app's start (pushes shown at any hour), the page logs C100 in; [body] gets the main screen and C100's id. */
    private fun fromTheAppsStartLoggedIn(body: (MainActivity, String) -> Unit) =
        fromTheAppsStart(mapOf("key_push_dont_disturb" to false)) { main ->
            // The intro's device cert (after the FCM token's answer) and the page's login reach the server.
            idleMainUntil { server.devices.isNotEmpty() }
            // The returned id is IdHasher.sha256Hex of C100, the id the server files the device
            // under.
            val userId = pageLogsIn(main, "C100")
            idleMainUntil { server.deviceOf(userId) != null }
            body(main, userId)
        }

    @Test
    fun fromTheAppsStartAPushShowsItsNotificationAndPopupAndTheTapOpensTheLandingAndMarksItRead() =
        fromTheAppsStartLoggedIn { _, userId ->
            receivePush(server.send(userId, "Sale", "20% off", LANDING) + mapOf("d" to JSONObject().put("l", LANDING).toString(),
                "notiImg" to "https://push-api.example/img/720x360.png"))
            // after the image came (Volley's ImageLoader hands its answers over 100 ms later)
            idleMainUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); notifications().isNotEmpty() }
            // single() fails if the push raised more than one notification.
            val shown = notifications().single()
            val picture = shown.extras.getParcelable(Notification.EXTRA_PICTURE) as android.graphics.Bitmap? // the 720x360 image, scaled
            assertEquals(2.0, picture!!.width.toDouble() / picture.height, 0.02)
            assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals("20% off", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

            // startedActivities drains the recorded activities, so later calls see only those
            // started afterwards.
            val popup = startedActivities().single { it.component?.className == DefaultDialog::class.java.name }
            val dialog = Robolectric.buildActivity(DefaultDialog::class.java, popup).setup().get()
            assertEquals("Sale", dialog.findViewById<TextView>(R.id.default_dialog_title_text).text.toString())

            // Sending the content intent stands for the user's tap; the activity it starts carries
            // the tms.click action.
            shown.contentIntent.send()
            val click = startedActivities().single()
            assertEquals("tms.click", click.action)
            // Creating SchemeLandingActivity with the click intent sends the read to the server
            // and opens the landing.
            Robolectric.buildActivity(SchemeLandingActivity::class.java, click).create()
            idleMainUntil { server.messages.single().readBy.isNotEmpty() }
            assertEquals(LANDING, startedActivities().last().getStringExtra("url"))
        }

    @Test
    fun fromTheAppsStartAPushWithTheAppInFrontShowsAPopupThatGoesAfterThreeSecondsOrOpensItsLinkOnATap() =
        fromTheAppsStartLoggedIn { main, userId ->
            val popup = main.rootBinding.bottomContainer
            // Null while the popup title view is missing or hidden, otherwise its text.
            val shownTitle = { popup.findViewById<TextView>(R.id.popup_title)?.takeIf { it.isShown }?.text?.toString() }

            main.rootBinding.ehRefresh.autoRefresh() // a refresh before: the popup's subscription outlives it
            receivePush(server.send(userId, "Notice", "Open at 9", ""), inFront = true)
            idleMainUntil { shownTitle() != null }
            // Wall time when the popup appears, to measure how long it stays.
            val shownAt = System.currentTimeMillis()
            assertEquals("Notice" to "Open at 9", shownTitle() to popup.findViewById<TextView>(R.id.popup_context).text.toString())
            // This push has no link and shows no icon.
            assertFalse(popup.findViewById<View>(R.id.icon_popup).isShown)
            idleMainUntil { shownTitle() == null } // left alone
            // The popup stayed at least 1,500 ms of wall time before it went.
            assertTrue(System.currentTimeMillis() - shownAt >= 1_500)

            receivePush(server.send(userId, "(AD) Sale", "20% off", LANDING) + mapOf("d" to JSONObject().put("l", LANDING).toString()), inFront = true)
            idleMainUntil { shownTitle() != null }
            assertEquals("(AD) Sale", shownTitle())
            // With a link, the popup shows icon_popup.
            assertTrue(popup.findViewById<View>(R.id.icon_popup).isShown)
            // Drains earlier activities so the single() below sees only the one the tap starts.
            startedActivities()
            popup.getChildAt(0).performClick()
            idleMainUntil { server.messages.last().readBy.isNotEmpty() }
            val opened = startedActivities().single()
            // The link opens in MainActivity as its url extra.
            assertEquals(MainActivity::class.java.name to LANDING, opened.component!!.className to opened.getStringExtra("url"))
            // With the app in front, no system notification is posted.
            assertTrue(notifications().isEmpty())
        }

    @Test
    fun openingARichPushStopsTheServiceItsNotificationStarted() =
        fromTheAppsStart(mapOf("key_push_dont_disturb" to false)) {
            idleMainUntil { server.devices.isNotEmpty() }
            // the phone grants the foreground-service permissions the manifest asks for at install
            val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
            // Only the FOREGROUND_SERVICE permissions that the manifest requests are granted.
            shadowOf(app).grantPermissions(*asked.filter { it.startsWith("android.permission.FOREGROUND_SERVICE") }.toTypedArray())
            // Category A starts NotificationAnimatedService and category S starts
            // NotificationSlideService.
            for ((category, service) in listOf("A" to NotificationAnimatedService::class.java, "S" to NotificationSlideService::class.java)) {
                receivePush(server.send("", "Sale $category", "20% off", "") + mapOf("category" to category, "d" to "{}"))
                // last() takes the newest started service, draining the queue, and throws if no
                // service was started.
                val started = generateSequence { shadowOf(app).nextStartedService }.last()
                assertEquals(service.name, started.component!!.className)
                // Creates and starts the service with the recorded intent; its last foreground
                // notification is the one the user taps.
                val shown = shadowOf(Robolectric.buildService(service, started).create().startCommand(0, 1).get()).lastForegroundNotification
                shown.contentIntent.send()
                Robolectric.buildActivity(SchemeLandingActivity::class.java, startedActivities().first { it.action == "tms.click" }).create()
                // Once the click is handled, the last stopped service is the one the notification
                // started.
                assertEquals(started.component, generateSequence { shadowOf(app).nextStoppedService }.last().component)
            }
        }

    @Test
    fun inTheDoNotDisturbHoursSetInTheSettingsAPushIsNotShown() {
        val hhmm = SimpleDateFormat("HHmm", Locale.US)
        val now = System.currentTimeMillis()
        // A window from an hour before now to an hour after, in HHmm: at 14:30 it runs from 1330
        // to 1530.
        val (start, end) = hhmm.format(Date(now - 3_600_000)) to hhmm.format(Date(now + 3_600_000))
        fromTheAppsStart(mapOf("key_push_dont_disturb" to true, "key_push_stop_time_start" to start, "key_push_stop_time_end" to end)) {
            idleMainUntil { server.devices.isNotEmpty() }

            receivePush(server.send("", "Sale", "20% off", ""))

            // The SDK stores start and end joined, for example 13301530.
            assertEquals(start + end, PushUtil.getDataValue(app, "do_not_disturb_time"))
            // The push arrived inside the window, so no notification was posted.
            assertTrue(notifications().isEmpty())
        }
    }

    @Test
    fun anExpiredSessionCertifiesAgainAndRepeatsTheCall() {
        certifyAndLogin("C100")
        server.devices.clear() // the server forgets the device's session: it answers the next call 901

        var result: m1? = null
        ConfigManager(app).setConfig(true, false, DbCallback { r, _ -> result = r })
        idleMainUntil { result != null }

        assertTrue(result!!.isSuccess())
        // The first setConfig meets the forgotten session, the SDK certifies again, and then it
        // repeats setConfig.
        assertEquals(listOf("setConfig.m", "deviceCert.m", "setConfig.m"),
            server.calls.map { it.path }.filter { it != "collectLog.m" }.takeLast(3))
    }

    @Test
    fun thePushStylesWithTheirOwnViewsShowTitleTextAndImage() =
        fromTheAppsStart(mapOf("key_push_dont_disturb" to false)) {
            idleMainUntil { server.devices.isNotEmpty() }
            for (style in listOf("F", "Y")) { // full image, video
                // Sent to an empty custId with the style and a 720x360 image.
                receivePush(server.send("", "Sale $style", "20% off", "") + mapOf("style" to style,
                    "notiImg" to "https://push-api.example/img/720x360.png"))
                val titled = { n: Notification -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "Sale $style" }
                // Each round advances the looper by 100 ms so the image loader's delayed answer
                // arrives.
                idleMainUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); notifications().any(titled) }
                // single(titled) picks this style's notification out of those already shown.
                val shown = notifications().single(titled)
                // the notification's own views, as the system applies them to its shade
                val views = listOf(shown.contentView, shown.bigContentView).flatMap { leaves(it.apply(app, FrameLayout(app))) }
                val texts = views.filterIsInstance<TextView>().map { it.text.toString() }
                // style is the assertion message, so a failure names its style.
                assertTrue(style, texts.containsAll(listOf("Sale $style", "20% off")))
                val image = views.filterIsInstance<ImageView>().mapNotNull { it.drawable as? android.graphics.drawable.BitmapDrawable }
                    .map { it.bitmap }.firstOrNull { Math.abs(it.width.toDouble() / it.height - 2) < 0.05 } // the 720x360 image
                assertNotNull(style, image)
            }
        }

    /** The views a person sees: the visible leaves. */
    private fun leaves(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList() else
        if (view is ViewGroup) (0 until view.childCount).flatMap { leaves(view.getChildAt(it)) } else listOf(view)

    @Test
    fun withTheBadgeAutoUpdateOnEachShownPushRaisesTheLauncherBadgeByOne() {
        certifyAndLogin("C100")
        // Turns on the SDK's launcher-badge auto update.
        PushUtil.saveDataValue(app, "launcher_badge_auto_update_enabled", "Y")

        repeat(2) { receivePush(server.send("C100", "Sale $it", "20% off", "")) }

        val badges = shadowOf(app).broadcastIntents.filter { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        // One broadcast per shown push; the last one carries 2, and -1 would mean it had no count
        // extra.
        assertEquals(2, badges.last().getIntExtra("badge_count", -1))
    }

    @Test
    fun aPushWhileTheScreenIsOffWakesItForThirtySeconds() {
        certifyAndLogin("C100")
        // The screen is off before the push arrives.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)

        receivePush(server.send("C100", "Sale", "20% off", ""))

        // The wake lock the push acquired.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(wakeLock.isHeld)
        // After 30 seconds of looper time, the SDK's release has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertFalse(wakeLock.isHeld)
    }
}
