/*
 * Robolectric tests of the push SDK as the app configures it, run against PushStandIn, which
 * records the devices, requests, messages, reads, clicks, logs and broker subscriptions it
 * receives. The tests cover device certification, login and logout, paged message sync, the upload
 * of clicks and daily logs, reads and config, the MQTT broker connection, and how a push is shown:
 * as a popup when the app is in front and as a notification otherwise. Most SDK calls answer
 * asynchronously, so the helpers idle the main looper until their callback fires. setUp clears
 * PMS, starts the server with the app key and puts the app in the background, so certify should
 * come after buildPms.
 */
package com.drataro.sdk

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import app.common.PushManager2
import com.drataro.sdk.api.APIManager
import com.drataro.sdk.api.request.DeviceCert
import com.drataro.sdk.api.request.LoginPms
import com.drataro.sdk.api.request.LogoutPms
import com.drataro.sdk.api.request.NewMsg
import com.drataro.sdk.api.request.ReadMsg
import com.drataro.sdk.api.request.SetConfig
import com.drataro.sdk.bean.APIResult
import com.drataro.sdk.bean.Logs
import com.drataro.sdk.bean.PushMsg
import com.drataro.sdk.common.util.DataKeyUtil
import com.drataro.sdk.common.util.PMSUtil
import com.drataro.sdk.db.PMSDB
import com.drataro.sdk.push.PushReceiver
import com.drataro.sdk.push.mqtt.MQTTBinder
import com.drataro.sdk.push.mqtt.MQTTJobIntentService
import m.ssgdfm.com.R
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.receiver.NotificationBaiduInterceptReceiver
import m.ssgdfm.com.push.freshPushManager
import m.ssgdfm.com.push.fromTheAppsStart
import m.ssgdfm.com.push.pageLogsIn
import m.ssgdfm.com.push.startedActivities
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PushStandIn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The push SDK P as the app drives it (PmsInitializer's settings), against the push server stand-in and a real MQTT broker. */
@RunWith(RobolectricTestRunner::class)
class PushSdkPTest {
    /**
     * The Robolectric application, cast so that the app's own fields can be read.
     */
    private val app: SsgDfsApplication = RuntimeEnvironment.getApplication() as SsgDfsApplication
    private lateinit var server: PushStandIn
    /**
     * Reads every notification currently posted through the shadow of the notification manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * PMS is cleared first so that no SDK state from an earlier test survives. Starting in the
     * background makes pushes become notifications unless a test says otherwise.
     */
    @Before
    fun setUp() {
        PMS.clear()
        server = PushStandIn.start(APP_KEY)
        inForeground(false)
    }

    @After
    fun tearDown() = server.close()

    /** The SDK as the app sets it up: the first read of PushManager2.baiduPms runs PmsInitializer. */
    private fun buildPms(): PMS {
        freshPushManager()
        return PushManager2.baiduPms
    }

    /**
     * Replaces the running process list with this process alone, marked foreground or cached,
     * which is the state the SDK reads to decide where a push is shown.
     */
    private fun inForeground(foreground: Boolean) {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            processName = app.packageName
            importance = if (foreground) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
    }

    /**
     * Waits for the cert's callback, then idles once more so that the broadcasts the cert sent,
     * such as MQTT.START, reach their receivers before the test checks them.
     */
    private fun certify(): APIResult {
        var result: APIResult? = null
        DeviceCert(app).request(DeviceCert.Callback { result = it })
        idleMainUntil { result != null }
        shadowOf(Looper.getMainLooper()).idle() // the broadcasts the cert sent
        return result!!
    }

    /**
     * Waits only for a successful login, so a refused login leaves the wait to idleMainUntil.
     */
    private fun login(custId: String) {
        var done = false
        LoginPms(app).request(custId) { result, _, _ -> done = result.isSuccess }
        idleMainUntil { done }
    }

    /**
     * Runs any request that takes an APICallback and returns its result code once it arrives, for
     * example 000 on success.
     */
    private fun call(request: (APIManager.APICallback) -> Unit): String {
        var code: String? = null
        request { c, _ -> code = c }
        idleMainUntil { code != null }
        return code!!
    }

    /**
     * A push message: its id under i, its title and text, its type under t, and under d a nested
     * JSON string that carries the landing link under l.
     */
    private fun payload(msgId: String) = JSONObject().put("i", msgId).put("notiTitle", "Sale").put("notiMsg", "Today only")
        .put("t", "T").put("d", JSONObject().put("l", LANDING).toString())

    /**
     * Delivers a message explicitly to PushReceiver, as the MQTT binder would on receipt, and
     * idles the looper so that the receiver runs.
     */
    private fun receivePush(payload: JSONObject) {
        app.sendBroadcast(Intent(app, PushReceiver::class.java).setAction(MQTTBinder.ACTION_RECEIVED_MSG)
            .putExtra("org.mosquitto.android.mqtt.MSG", payload.toString()))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun buildStoresKeysUrlsAndTheNotificationConfig() {
        val pms = buildPms()

        assertEquals(APP_KEY, pms.serverAppKey)
        assertEquals("http://api.pushpia.cn/", pms.serverUrl)
        assertEquals("Y", pms.privateEnabled)
        assertEquals("tcp://private.pushpia.cn:80", PMSUtil.getMQTTServerUrl(app))
        assertEquals(NotificationBaiduInterceptReceiver::class.java.name, PMSUtil.getNotificationInterceptorClass(app))
        assertTrue(pms.isShowPopupActivity)
        // The largest user message id starts at -1 before any sync.
        assertEquals("-1", DataKeyUtil.getDBKey(app, "max_user_msg_id"))
    }

    @Test
    fun deviceCertLoginAndLogoutAreKeptOnTheServerAndOnTheDevice() {
        buildPms()

        // A successful cert registers exactly one device, whose uuid and appUserId match those the
        // device stores, and turns private push on with protocol T.
        assertTrue(certify().isSuccess)
        val device = server.devices.values.single()
        assertEquals(PMSUtil.getUUID(app), device.uuid)
        assertEquals(device.appUserId, PMSUtil.getAppUserId(app))
        assertEquals("Y", PMSUtil.getPrivateFlag(app))
        assertEquals("T", DataKeyUtil.getDBKey(app, "private_protocol"))
        // Private push is on: the cert starts the MQTT cycle.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "MQTT.START" })

        login("C100")
        assertEquals("C100", device.custId)
        assertEquals("C100", DataKeyUtil.getDBKey(app, "logined_cust_id"))

        // Logout clears the customer id to empty on the server and in PMS.
        assertEquals("000", call { LogoutPms(app).request(it) })
        assertEquals("", device.custId)
        assertEquals("", PMS.getInstance(app).custId)
    }

    @Test
    fun newMsgSyncsEveryPageIntoTheTables() {
        buildPms()
        certify()
        login("C100")
        // 21 messages for C100 with an expiry far in the future.
        val ids = (1..21).map { server.queueMessage("C100", "T", "Title $it", "Text $it", LANDING, "29991231235959") }

        // One NewMsg request pages through the inbox on its own.
        assertEquals("000", call { NewMsg(app).request(it) })

        val newMsgCalls = server.paths.count { it == "newMsg.m" }
        assertEquals(2, newMsgCalls) // 20 a page: the second page ends the sync
        val stored = PMS.getInstance(app).findAllMsgs()
        assertEquals(ids.toSet(), stored.map { it.msgId }.toSet())
        // The largest message id kept is 21, and all 21 are stored unread with their landing
        // links.
        assertEquals("21", PMS.getInstance(app).maxUserMsgId)
        assertEquals(LANDING, stored.first { it.msgId == ids[0] }.appLink)
        assertEquals(21, PMS.getInstance(app).allOfUnreadCount)
    }

    @Test
    fun clicksLogsReadsAndConfigReachTheServer() {
        buildPms()
        certify()
        login("C100")
        val msgId = server.queueMessage("C100", "T", "Title", "Text", LANDING, "29991231235959")
        // State an earlier day left: a click not uploaded yet and that day's API log.
        val yesterday = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(System.currentTimeMillis() - 86_400_000))
        PMSUtil.addReadMsgBatchListToPrefs(app, "click_list", JSONObject().put("msgId", msgId))
        DataKeyUtil.setDBKey(app, "yesterday", yesterday)
        PMSDB.getInstance(app).insertLog(Logs().apply {
            logFlag = "A"; date = yesterday; time = "101500"; api = "newMsg"; param = "{}"; result = "{\"code\":\"000\"}"
        })

        // A second cert happens on a later day than the stored key. The test expects the pending
        // click and yesterday's log to be uploaded and the key to move to today, and waits until
        // the click list is empty.
        certify()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        idleMainUntil { DataKeyUtil.getDBKey(app, "yesterday") == today && PMSUtil.getReadMsgBatchListToPrefs(app, "click_list").length() == 0 }
        assertEquals(listOf(msgId), server.clicks)
        // The uploaded log groups the entries under their date in apiLogs.
        assertEquals("newMsg", server.logs.single().getJSONObject("apiLogs").getJSONArray(yesterday).getJSONObject(0).getString("api"))
        assertEquals(today, DataKeyUtil.getDBKey(app, "yesterday"))

        // Reading the message marks it Y in the server's inbox.
        assertEquals("000", call { ReadMsg(app).request(msgId, it) })
        assertEquals(listOf(msgId), server.reads)
        assertEquals("Y", server.inbox.getValue("C100").single().getString("readYn"))

        // With the arguments false and true, the notification flag becomes N both on the server
        // and locally.
        assertEquals("000", call { SetConfig(app).request(false, true, it) })
        assertEquals("N", server.devices.values.single().notiFlag)
        assertEquals("N", PMS.getInstance(app).notiFlag)
    }

    @Test
    fun logsOfTwoEarlierDaysReachTheServerEachUnderItsOwnDay() {
        buildPms()
        certify()
        val day = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Two dates: first is two days ago and second is one day ago. The stored day key is set to
        // the older date, so both days count as past.
        val (first, second) = listOf(2, 1).map { day.format(Date(System.currentTimeMillis() - it * 86_400_000L)) }
        DataKeyUtil.setDBKey(app, "yesterday", first)
        for ((date, api) in listOf(first to "newMsg", second to "readMsg")) PMSDB.getInstance(app).insertLog(Logs().apply {
            logFlag = "A"; this.date = date; time = "101500"; this.api = api; param = "{}"; result = "{\"code\":\"000\"}"
        })

        certify()
        idleMainUntil { server.logs.isNotEmpty() }
        val apiLogs = server.logs.single().getJSONObject("apiLogs")
        fun apis(date: String) = apiLogs.getJSONArray(date).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("api") } }
        // A single upload carries each day's entry under that day's own date.
        assertEquals(listOf("newMsg") to listOf("readMsg"), apis(first) to apis(second))
    }

    /** The intro's device cert found private push on: RestartReceiver got MQTT.START and queued the connect job. */
    private fun connectToTheBroker() {
        idleMainUntil { shadowOf(app).broadcastIntents.any { it.action == "MQTT.START" } }
        Robolectric.buildService(MQTTJobIntentService::class.java).create().get()
            .onHandleWork(Intent(app, MQTTJobIntentService::class.java)) // the job system runs it
        val subscription = PMSUtil.getAppUserId(app) + ":" + APP_KEY
        idleMainUntil { subscription in server.subscriptions }
    }

    @Test
    fun fromTheAppsStartABrokerMessageWithTheAppInFrontSyncsTheTablesAndShowsAPopupWhoseCloseMarksItRead() = fromTheAppsStart { main ->
        // The intro set the SDK up and certified the device.
        idleMainUntil { PMSUtil.getAppUserId(app).isNotEmpty() }
        assertEquals(PMSUtil.getAppUserId(app), server.devices.values.single().appUserId)

        // Logs in through the page and waits until the SDK keeps the returned user id as the
        // logged-in customer.
        val userId = pageLogsIn(main, "C100")
        idleMainUntil { DataKeyUtil.getDBKey(app, "logined_cust_id") == userId }
        assertEquals(userId, server.devices.values.single().custId)
        val msgId = server.queueMessage(userId, "T", "Sale", "Today only", LANDING, "29991231235959")
        // With the app in front, a broker push is shown in the bottom container, not as a
        // notification.
        inForeground(true)
        connectToTheBroker()
        server.push(payload(msgId)) // NotificationBaiduInterceptReceiver syncs newMsg.m instead, then the popup shows
        val popup = main.rootBinding.bottomContainer
        idleMainUntil { popup.childCount > 0 }

        assertEquals(LANDING, PMS.getInstance(app).findAllMsgs().single().appLink)
        assertTrue(notifications.isEmpty())
        assertEquals("Sale" to "Today only", popup.findViewById<TextView>(R.id.popup_title).text.toString() to
            popup.findViewById<TextView>(R.id.popup_context).text.toString())
        assertTrue(popup.isShown && !popup.findViewById<View>(R.id.icon_popup).isShown) // no AD icon
        // Closing the popup sends a read for the message and empties the container.
        popup.findViewById<View>(R.id.delete_popup).performClick()
        idleMainUntil { server.reads.isNotEmpty() }
        assertEquals(listOf(msgId), server.reads)
        assertEquals(0, popup.childCount)
    }

    @Test
    fun fromTheAppsStartABrokerMessageEndsAsANotificationWhoseClickOpensItsLanding() = fromTheAppsStart {
        // The app stays in the background from setUp, so the broker push becomes a notification.
        connectToTheBroker()
        server.push(payload("5001"))
        idleMainUntil { notifications.isNotEmpty() }

        val shown = notifications.single()
        assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Today only", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        startedActivities()
        // The click is expected to start IntroActivity with the push's landing link as its url
        // extra.
        shown.contentIntent.send() // NotificationBaiduClickReceiver opens the landing from the intro
        var landing: Intent? = null
        idleMainUntil { landing = startedActivities().lastOrNull(); landing != null }
        assertEquals(IntroActivity::class.java.name, landing!!.component!!.className)
        assertEquals(LANDING, landing!!.getStringExtra("url"))
    }

    @Test
    fun aNewAppUserIdConnectsToTheBrokerAsTheNewUser() {
        buildPms()
        certify()
        connectToTheBroker()
        val firstUser = PMSUtil.getAppUserId(app)
        // A different stored uuid makes the next cert return a different appUserId.
        DataKeyUtil.setDBKey(app, "uuid", "0f1e2d3c-another-device")
        certify()
        val newUser = PMSUtil.getAppUserId(app)
        assertNotEquals(firstUser, newUser)

        connectToTheBroker()

        // The reconnect subscribes under the new user, so it is the last subscription recorded.
        assertEquals("$newUser:$APP_KEY", server.subscriptions.last())
    }

    @Test
    fun withTheRingOffASecondPushKeepsTheNotificationChannel() {
        // With the ring off, each push still posts its own notification, and both share one
        // channel.
        buildPms().setRingMode(false)
        certify()

        receivePush(payload("5003"))
        receivePush(payload("5004"))

        assertEquals(2, notifications.size)
        assertEquals(1, notifications.map { it.channelId }.toSet().size)
    }

    @Test
    fun aPushShownAsANotificationRaisesTheLauncherBadgeToOne() {
        buildPms()
        certify()

        receivePush(payload("5003"))

        // Takes the last badge broadcast and expects a count of 1. The default of -1 makes a
        // missing extra fail.
        val badge = shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(1, badge.getIntExtra("badge_count", -1))
    }

    @Test
    fun aPushReceivedTwiceIsShownOnce() {
        buildPms()
        certify()

        // Receiving the same message id twice posts one notification.
        receivePush(payload("5002"))
        receivePush(payload("5002"))

        assertEquals(1, notifications.size)
    }

    @Test
    fun aRefusedDeviceCertStoresNothingAndLaterCallsAreRefusedLocally() {
        // A server started with another key refuses this app's cert.
        server.close()
        server = PushStandIn.start("OTHER_APP_KEY")
        buildPms()

        // The cert fails with code 101 and stores no appUserId, and no MQTT cycle starts.
        assertEquals("101", certify().code)
        assertEquals("", PMSUtil.getAppUserId(app))
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "MQTT.START" })
        // The login is refused with 901 without reaching the server, which still has no devices.
        assertEquals("901", call { LoginPms(app).request("C100", null, it) })
        assertTrue(server.devices.isEmpty())
    }

    private companion object {
        /**
         * Must match the key given to PushStandIn in setUp, or the cert is refused.
         */
        const val APP_KEY = "YOUR_SERVER_APP_KEY"
        const val LANDING = "https://www.dutyfree.example/event/1"
    }
}
