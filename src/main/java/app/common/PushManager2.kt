package app.common

import android.text.TextUtils

import com.bumptech.glide.ViewHelpers
import com.google.android.gms.internal.measurement.m1
import com.google.firebase.messaging.FirebaseMessaging
import com.drataro.sdk.PMS
import com.drataro.sdk.api.request.DeviceCert
import com.drataro.sdk.api.request.LoginPms
import com.drataro.sdk.api.request.LogoutPms
import com.drataro.sdk.api.request.NewMsg

import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.utils.PushType

import org.json.JSONException
import org.json.JSONObject

import app.core.TaggedHandler
import app.client.ClientFactory
import app.landing.PermissionRequest
import app.log.AppLog
import app.navigation.Navigator
import app.webbridge.AppPreferences
import app.webbridge.UserIdType
import app.search.voice.PushMessageCallback
import app.prefs.Logger
import app.prefs.PushUtil
import app.prefs.RegisterType
import tms.TmsPushManager
import app.message.ConfigManager

/**
 * Holds push state. Values come lazily from the StartupStep factories, so the first read of tms
 * runs the whole TMS setup.
 */
object PushManager2 {
    @JvmField
    val applicationLazy        = lazy(StartupStep.applicationFactory)
    val prefHolderLazy         = lazy(StartupStep.prefsHolderFactory)
    val tmsLazy                = lazy(StartupStep.tmsFactory)
    val baiduPmsLazy           = lazy(PmsInitializer)
    /**
     * Replaced after each message fetch and cleared at login.
     */
    var pendingMessages: MutableList<Any?> = mutableListOf<Any?>()
    var hasUnread              = false
    var pushFlag               = false
    /** Set once the signed-in user is registered with the push servers; cleared at logout. */
    var pushRegistered         = false
    /** Set when the page should check the push list again (so at the start); its pushlist/check clears it. */
    var pushListPending        = true
    /** Set when a push inbox row was opened from the list: the page's next pushlist/check fetches again. */
    var doubleClicked: Boolean
        get() = pushListPending
        set(value) { pushListPending = value }

    val tms: TmsPushManager
        get() = tmsLazy.value as TmsPushManager

    val baiduPms: PMS
        get() = baiduPmsLazy.value as PMS

    val application: SsgDfsApplication
        get() = applicationLazy.value as SsgDfsApplication

    val prefHolder: AppPrefs
        get() = prefHolderLazy.value as AppPrefs


    fun registerPushTokens() {
        val baiduPrefs = prefHolder
        val pushToken = baiduPms.pushToken
        val preferences = baiduPrefs.prefs
        // A null token is stored as an empty string.
        preferences.edit().putString("push_token_baidu", pushToken ?: "").apply()


        AppLog.debug("pushToken(Baidu): " + baiduPms.pushToken)


        val d2 = prefHolder
        // makes sure the TMS instance is set up before its context is read
        tms
        val pushToken2 = PushUtil.getRegistrationId(TmsPushManager.context)
        val preferences2 = d2.prefs
        preferences2.edit().putString("push_token", pushToken2 ?: "").apply()

        tms
        AppLog.debug("pushToken: " + PushUtil.getRegistrationId(TmsPushManager.context))

        // TMS 푸시 방해 시간 설정
        if (true == prefHolder.pushDontDisturb) {
            // The time is written only when pushDontDisturb is true; null counts as off.
            setDoNotDisturbTime(prefHolder.pushStopTimeStart, prefHolder.pushStopTimeEnd)
        }

    }

    @JvmStatic
    fun openLanding(title: String?, landingType: String?, url: String?) {
        // If the app is running, a non-empty url opens as MAIN and an empty one passes
        // emptyLinkFactory to ViewHelpers.showToast. Otherwise the landing starts at INTRO, with a null url sent
        // as "".
        if (SsgDfsApplication.isRunningForeground) {
            if (!url.isNullOrEmpty()) {
                Navigator.navigate(application, PermissionRequest(Landing.MAIN, url, title = title, landingType = landingType))
            } else ViewHelpers.showToast(application, StartupStep.emptyLinkFactory)
        } else {
            val application: SsgDfsApplication = application
            val request =
                PermissionRequest(Landing.INTRO, url ?: "", title = title, landingType = landingType)
            Navigator.navigate(application, request)
        }
    }

    fun enqueuePush(
        isBaidu: Boolean,
        msgId: String,
        title: String?,
        content: String?,
        appLink: String?,
        pushType: PushType?
    ) {
        // m1.eventBus is created on the first call and reused afterwards.
        if (m1.eventBus == null) {
            m1.eventBus = m1(ClientFactory(28))
        }
        val g1 = m1.eventBus!!
        g1.post(NewPushData(isBaidu, msgId, title, content, appLink, pushType))
    }

    fun requestDeviceCert(onComplete: Function0<Unit>) {
        // The certificate request and the FCM token listener each get their own
        // DeviceRegistrationCallback wrapping the same onComplete.
        DeviceCert(application).request(DeviceRegistrationCallback(onComplete))

        FirebaseMessaging.getInstance().token.addOnCompleteListener(DeviceRegistrationCallback(onComplete))

    }

    fun requestNewMessages(callback: Function1<Any?, Any?>) {
        // Starts in mode 1 with an empty list. After NewMsg the chain runs NewMessageRequest, then
        // keeps one month of messages.
        val messageCallback = MessageFilterCallback(ArrayList<Any?>(), callback, 1)
        NewMsg(application).request(PushMessageCallback({ messageCallback(it) }, 5))


    }

    fun updateNotiSetting(isNotiAgree: Boolean, callback: Function1<Any?, Any?>) {
        val configManager = ConfigManager(application)
        tms
        // The first argument is whether the stored noti_flag equals "Y". The tms read above sets
        // up TMS before its context is used.
        configManager.setConfig(
            PushUtil.getDataValue(TmsPushManager.context, "noti_flag") == "Y",
            isNotiAgree,
            PushMessageCallback({ callback(it) }, 6)
        )
    }

    fun loginCustomer(custId: String, onComplete: Function0<Unit>) {
        // Cleared on every call, even when an empty id sends no login.
        pendingMessages.clear()
        // When not logged in, the given custId is used; otherwise the saved id. An empty id sends
        // nothing.
        if (!AppPreferences.isLogin) {
            if (custId.length > 0) {
                this.performLogin(custId, onComplete)
                LoginPms(application).request(custId, DeviceRegistrationCallback(onComplete))
            }
        } else {
            val savedCustId = AppPreferences.getCustId()
            if (savedCustId.length > 0) {
                this.performLogin(savedCustId, onComplete)
                LoginPms(application).request(savedCustId, DeviceRegistrationCallback(onComplete))
            }
        }
    }

    fun performLogin(custId: String?, onComplete: Function0<Unit>) {
        val context = application
        val configManager = ConfigManager(context)
        val registrationCallback = DeviceRegistrationCallback(onComplete)
        if (TextUtils.isEmpty(custId)) {
            Logger.error("custId is empty")
        } else {
            configManager.notiFlag = ""
            configManager.mktFlag = ""
            val c = TaggedHandler(configManager, registrationCallback, 3, false)

            try {
                // cust_id is saved before the comparison with logined_cust_id.
                PushUtil.saveDataValue(context, "cust_id", custId)

                // For a different user, the message group, message and log tables are emptied and
                // max_user_msg_id is reset to -1.
                if (custId != PushUtil.getDataValue(context, "logined_cust_id")) {
                    Logger.debug("Login:new user")
                    val database = configManager.database
                    database.delete("TBL_MSG_GRP", null, null)
                    database.delete("TBL_MSG", null, null)
                    database.delete("TBL_LOGS", null, null)
                    PushUtil.saveDataValue(context, "max_user_msg_id", "-1")
                }

                val apiClient = configManager.coreManager

                var jo: JSONObject? = null
                try {
                    val body = JSONObject()
                    body.put("custId", custId)
                    jo = body
                } catch (e: JSONException) {
                    // On JSONException jo stays null and the request is still sent.
                    e.printStackTrace()
                }

                val loginCallback = m1(configManager, c, 3, false)
                apiClient.request("login.m", jo, loginCallback)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Sets up both push SDKs (reading the lazies runs their set-up once). */
    fun initialize() {
        tms
        baiduPms
    }

    /** Fetches the new push messages; [callback] gets true once [hasUnread] is up to date. */
    fun fetchPushState(callback: Function1<Any?, Any?>) = requestNewMessages(callback)

    /** Registers the signed-in user with the push servers under its (encoded) customer or user id. */
    fun registerUser(userId: String, type: UserIdType) {
        AppLog.debug("push register " + type + ": " + userId)
        loginCustomer(userId) { pushRegistered = true }
    }

    /** The user-data load registers the encoded customer id ([RegisterType.LOGIN]). */
    fun register(userId: String, type: RegisterType) = registerUser(userId, UserIdType.CustId)

    /** Logs the user out of the push server P; [callback] gets whether that succeeded. */
    fun logoutUser(userId: String, callback: Function1<Any?, Any?>) {
        AppLog.debug("push logout: " + userId)
        pushRegistered = false
        pendingMessages.clear()
        LogoutPms(application).request(LogoutPms.Callback { result, _, _ -> callback(result.isSuccess()) })
    }

    fun setDoNotDisturbTime(startTime: String, endTime: String) {
        tms
        // Stored as plain concatenation: "2200" and "0700" give "22000700".
        PushUtil.saveDataValue(TmsPushManager.context, "do_not_disturb_time", startTime + endTime)
    }

}
