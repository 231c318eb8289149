/*
 * Routes one bridge message from the page's JavaScript to native work, chosen first by its group
 * string and then by its function string. Most branches reach an activity or delegate through an
 * optional role on the host and do nothing when that role is null. The login group holds most of
 * the logic. It reads and writes LoginManager and PushManager2 state that other branches and later
 * messages read back. A handler is built around a single message. Groups and functions with no
 * matching case, and the groups with empty bodies, end the call without any effect.
 */
package app.webbridge

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.biometric.BiometricPrompt
import app.callbacks.BaseWebActivity
import app.callbacks.LoginFailureLog
import app.callbacks.ConsumerAdapter
import app.common.googleLogin
import app.common.GsonHolder
import app.common.PushManager2
import androidx.core.content.ContextCompat
import app.config.EasyLoginBottomSheet
import app.core.TaggedHandler
import app.dialog3.CommonDialog
import io.reactivex.exceptions.Exceptions
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import app.landing.LandingRequest
import app.log.AppLog
import app.navigation.Navigator
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.dialogs.PolicyDialog
import app.presentation.handlers.AlipayResultHandler
import app.presentation.handlers.BiometricAuthCallback
import app.presentation.handlers.JsBridgeHandler
import app.presentation.handlers.MainActionHandler
import app.presentation.handlers.MainStartupTask
import app.presentation.handlers.WebBridgeHandler
import com.tencent.tauth.Tencent
import com.tencent.connect.common.Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL
import com.tencent.connect.common.Constants.KEY_QRCODE
import com.tencent.connect.common.Constants.KEY_RESTORE_LANDSCAPE
import com.tencent.connect.common.Constants.KEY_SCOPE
import androidx.credentials.GetCredentialRequest
import util.ResultDispatcher
import util.ViewBinder
import app.rxerrors.RxErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import android.util.Log
import com.alipay.sdk.app.OpenAuthTask
import com.alipay.sdk.app.OpenAuthTask.BizType
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.data.LoginEnded
import m.ssgdfm.com.data.ShareInfo
import m.ssgdfm.com.data.WebMessage
import m.ssgdfm.com.presentation.intro.GatePageActivity
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import app.dialog3.CommonDialog.CommonDialogType
import m.ssgdfm.com.web.LoginManager
import m.ssgdfm.com.web.LoginManager.MemberGroup
import m.ssgdfm.com.wxapi.WeChatLoginHelperActivity

/**
 * WebView JavaScript → Native 브릿지 메시지를 라우팅한다.
 *
 * WebMessage(group:function:args)를 받아
 * 해당 핸들러의 메서드를 위임 호출한다.
 */
class WebMessageHandler(
    private val host: BridgeHost,
    private val message: WebMessage
) {
    /**
     * Dispatches on message.group, then on message.function. Several branches use a bare return
     * inside a let lambda; because let is inline, that return leaves handle itself, not just the
     * block. Work that outlives this call (the Google sign-in coroutine, the Rx chain, activity
     * results) finishes after handle returns.
     */
    suspend fun handle() {
        when (message.group) {
            "gate" -> when (message.function) {
                "main" -> {
                    // Each gate branch casts the callback's activity to GatePageActivity, so a
                    // callback holding any other activity type makes the cast throw
                    // ClassCastException.
                    host.actionCallback?.let {
                        AppLog.debug("gate call ${message.function} ${message.args}")
                        val gateActivity = it.activity as GatePageActivity
                        // The main, join and login gate functions share one sequence: mark the
                        // first run in prefs, navigate to the MAIN landing, then finish the gate
                        // so it leaves the back stack.
                        gateActivity.appPrefs().markFirstRun()
                        Navigator.navigate(
                            gateActivity,
                            LandingRequest(Landing.MAIN)
                        )
                        gateActivity.finish()
                    }
                }
                "join" -> {
                    host.actionCallback?.let {
                        AppLog.debug("gate call ${message.function} ${message.args}")
                        val gateActivity = it.activity as GatePageActivity
                        gateActivity.appPrefs().markFirstRun()
                        // Unlike main, join passes a full URL built from the member-join path as
                        // the landing's second argument, so MAIN opens on that page; the login
                        // branch below does the same with the login path.
                        val url = BaseUrl.toFullUrl(BaseUrl.memberJoin)
                        Navigator.navigate(
                            gateActivity,
                            LandingRequest(Landing.MAIN, url)
                        )
                        gateActivity.finish()
                    }
                }
                "login" -> {
                    host.actionCallback?.let {
                        AppLog.debug("gate call ${message.function} ${message.args}")
                        val gateActivity = it.activity as GatePageActivity
                        gateActivity.appPrefs().markFirstRun()
                        val url = BaseUrl.toFullUrl(BaseUrl.login)
                        Navigator.navigate(
                            gateActivity,
                            LandingRequest(Landing.MAIN, url)
                        )
                        gateActivity.finish()
                    }
                }
                "lang" -> {
                    host.actionCallback?.let {
                        // The lang branch does nothing at all when args is null: no pref write, no
                        // tracker update and no recreate.
                        val params = message.args
                        AppLog.debug("gate call ${message.function} $params")
                        val gateActivity = it.activity as GatePageActivity
                        if (params != null) {
                            // Args are serialized to JSON and parsed back as a string-keyed map so
                            // "type" can be read generically. For example, type "cn" gives "zh_CN"
                            // and type "kr" gives "ko_KR", while a missing or unknown type gives
                            // "en". A non-string value under "type" makes the String? cast throw.
                            val json = GsonHolder.gson.toJson(params)
                            val langType = GsonHolder.gson.fromJson<Map<String, Any>>(
                                json,
                                object : TypeToken<Map<String, Any>>() {}.type
                            )["type"] as String?
                            val locale = when (langType) {
                                "kr" -> "ko_KR"
                                "cn" -> "zh_CN"
                                else -> "en"
                            }
                            gateActivity.appPrefs().localeLanguage = locale
                            // The language is read back from prefs after the write, so the tracker
                            // receives the stored value rather than the local variable.
                            val serviceLanguage = gateActivity.appPrefs().localeLanguage
                            AppLog.debug("WISE_TRACK_LANG:$serviceLanguage")
                            CyviRoCore.setServiceLanguage(serviceLanguage)
                            // After the tracker's language is set, a new tracker session is
                            // started, and only then is the activity recreated. Recreating last
                            // lets the earlier calls finish before the gate is torn down and
                            // rebuilt.
                            CyviRoCore.createNewSession()
                            gateActivity.recreate()
                        }
                    }
                }
            }
            "auth" -> when (message.function) {
                "uuid" -> {
                    // The device UUID is sent back to the page only when a bridgeCall role is
                    // present on the host.
                    host.bridgeCall?.sendDeviceUuid()
                }
            }
            // ── 로그인 ──
            "login" -> host.actionHandler?.let { handler ->
                when (message.function) {
                    "membershipChanged" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity
                        // Each enabled easy login method is turned off (its token, which the
                        // checks read, is dropped) and has its password cleared. The login type is
                        // reset only when the user is still logged in.
                        if (LoginManager.isBioLoginEnabled()) {
                            activity.appPrefs().setBiometricLock(false)
                            LoginManager.setBioToken(null)
                        }
                        if (LoginManager.isPatternLoginEnabled()) {
                            activity.appPrefs().patternLock = null
                            LoginManager.setPatternToken(null)
                        }
                        if (LoginManager.isPinLoginEnabled()) {
                            activity.appPrefs().pinLock = null
                            LoginManager.setPinToken(null)
                        }
                        if (!LoginManager.isLoggedIn()
                        ) {
                            // Leaves handle entirely, so the login type is left unchanged for a
                            // logged-out user, while the easy-login clearing above has already
                            // run.
                            return
                        }
                        LoginManager.setLoginType("")
                    }
                    "page" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity
                        // The order of these cases sets the priority: biometric, then pattern,
                        // then PIN, then the plain login fragment. For example, with both
                        // biometric and PIN enabled, only the biometric prompt appears. With no
                        // easy login and no logged-in user, no case matches and nothing happens.
                        when {
                            LoginManager.isBioLoginEnabled() -> {
                                val callback = BiometricAuthCallback(0, activity)
                                // The main executor makes the prompt deliver its callbacks on the
                                // main thread.
                                val executor =
                                    ContextCompat.getMainExecutor(activity)
                                val biometricPrompt = BiometricPrompt(
                                    activity,
                                    executor,
                                    callback
                                )

                                val promptBuilder = BiometricPrompt.PromptInfo.Builder()
                                promptBuilder.setTitle(activity.getString(R.string.biometric_auth_warning_message))
                                // BiometricPrompt requires negative button text when
                                // device-credential fallback is not allowed; without it, build()
                                // throws IllegalArgumentException.
                                promptBuilder.setNegativeButtonText(activity.getString(R.string.cancel))
                                biometricPrompt.authenticate(promptBuilder.build())
                                return
                            }

                            LoginManager.isPatternLoginEnabled() -> {
                                // The pattern case navigates to the PATTERN_LOCK_LOGIN landing
                                // with an empty second argument and then falls out of the when,
                                // reaching the end of handle.
                                Navigator.navigate(
                                    activity,
                                    LandingRequest(
                                        Landing.PATTERN_LOCK_LOGIN,
                                        ""
                                    )
                                )
                            }

                            LoginManager.isPinLoginEnabled() -> {
                                // The PIN case calls gotoPatternLock with an empty string and
                                // returns.
                                activity.gotoPatternLock("")
                                return
                            }

                            LoginManager.isLoggedIn() -> {
                                activity.showLoginFragment()
                            }
                        }
                    }
                    "wechat" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity
                        val api = ViewBinder.application().wxApi

                        // With no wx API object on the application, a toast is shown and the login
                        // stops.
                        if (api == null) {
                            com.bumptech.glide.ViewHelpers.showToast(activity, JsBridgeHandler.apiMissingLog)
                            return
                        }

                        // When the app is not installed, both a toast and a one-button dialog are
                        // shown, and the helper activity is never started.
                        if (!api.isWXAppInstalled) {
                            com.bumptech.glide.ViewHelpers.showToast(activity, JsBridgeHandler.notInstalledLog)
                            // 위챗 미설치 안내 다이얼로그 표시
                            val dialog = CommonDialog(activity, CommonDialogType.OneButton, true)
                            dialog.showSubtitle(activity.getString(R.string.login_wechat_not_install))
                            dialog.show()

                            return
                        }

                        val intent = Intent(activity, WeChatLoginHelperActivity::class.java)
                        // The helper activity is started for a result with request code 1000, so
                        // its outcome returns through the activity's result handling rather than
                        // through this method.
                        activity.startActivityForResult(intent, 1000)
                    }
                    "kakao" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity
                        val compositeDisposable = activity.disposables
                        val intent = Intent("com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY")
                            .addCategory(Intent.CATEGORY_DEFAULT)
                        // Availability is decided by whether any installed activity resolves the
                        // explicit action with the default category. Flag 0 means no extra match
                        // filtering.
                        val isAvailable = activity.packageManager.resolveActivity(intent, 0) != null
                        // The flatMap casts whatever mapper.apply returns to a SingleSource, so
                        // the mapper must produce one; otherwise the cast throws inside the chain
                        // and the error reaches RxErrorHandler through the observer.
                        val mapper = ConsumerAdapter(MainActionHandler(activity, 2), 24)
                        val scheduler = AndroidSchedulers.mainThread()
                        val onSuccess = ConsumerAdapter(MainActionHandler(activity, 3), 25)
                        // The observer sends success to the onSuccess adapter and errors to
                        // RxErrorHandler(10). It is a Disposable, which is why it can be added to
                        // the activity's disposables below.
                        val observer = ConsumerSingleObserver(onSuccess, RxErrorHandler(10))
                        // pushes the availability result through the mapping and main-thread observers
                        try {
                            val mapObserver = io.reactivex.Single.just<Any>(isAvailable)
                                .flatMap { mapper.apply(it) as io.reactivex.SingleSource<Any?> }
                                .observeOn(scheduler)
                            mapObserver.subscribe(observer)
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            Exceptions.throwIfFatal(e)
                            val wrapped = NullPointerException("subscribeActual failed")
                            wrapped.initCause(e)
                            throw wrapped
                        }
                        // The observer joins the activity's disposables only after subscribe
                        // succeeds, so disposing them cancels a pending result. When subscribe
                        // throws, this line is not reached.
                        compositeDisposable.add(observer)
                    }
                    "qq" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity
                        if (activity.qqClient == null) {
                            // The client is created lazily from the app-id string resource and
                            // cached on the activity. If creation throws, the error is logged and
                            // sent to Crashlytics, the client stays null, and the null check below
                            // ends the call.
                            try {
                                var appid = activity.getString(R.string.qq_appid)
                                activity.qqClient =
                                    Tencent.createInstance(appid, activity.applicationContext)
                            } catch (ex: Exception) {
                                AppLog.errorWithThrowable(ex, ex.localizedMessage ?: "")
                                FirebaseCrashlytics.getInstance().recordException(ex)
                            }
                        }
                        val session = activity.qqClient
                        // Login proceeds only when a client exists and its session is not yet
                        // valid. An already valid session ends the call with no login attempt.
                        if (session == null || session.isSessionValid()) {
                            return
                        }
                        val loginSession = activity.qqClient
                        if (loginSession == null || loginSession.isSessionValid()) {
                            return
                        }
                        // Writes false under KEY_FORCE_QR_LOGIN into the activity's own launch
                        // intent before the login starts.
                        activity.intent.putExtra(
                            "KEY_FORCE_QR_LOGIN",
                            false
                        )
                        val params = HashMap<String, Any>()
                        // The landscape-restore flag is added only when the activity is locked to
                        // sensor landscape; in every other orientation the key is absent.
                        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            params[KEY_RESTORE_LANDSCAPE] = true
                        }
                        var scope = "all"
                        params[KEY_SCOPE] = "all"
                        params[KEY_QRCODE] = false
                        params[KEY_ENABLE_SHOW_DOWNLOAD_URL] = false
                        val listener = activity.qqListener
                        Log.i("openSDK_LOG.Tencent", "login activity with params")
                        Log.i("openSDK_LOG.QQAuth", "login--params")
                        val qrcode: Boolean
                        // The flag and scope are read back from the map with type checks, falling
                        // back to false and to the initial scope. Because the map was just filled
                        // with false and "all", this resolves to qrcode = false and scope = "all".
                        if (!params.containsKey(KEY_QRCODE)) {
                            Log.w(
                                "openSDK_LOG.Util",
                                "getBoolean error, not comtain : $KEY_QRCODE"
                            )
                            qrcode = false
                        } else {
                            val value = params[KEY_QRCODE]
                            qrcode = if (value is Boolean) value else false
                        }
                        if (!params.containsKey(KEY_SCOPE)) {
                            Log.w(
                                "openSDK_LOG.Util",
                                "getString error, not comtain : $KEY_SCOPE"
                            )
                        } else {
                            val value = params[KEY_SCOPE]
                            if (value is String) {
                                scope = value
                            }
                        }
                        // Starts the login with the resolved scope; the result arrives on the
                        // activity's qqListener, not here.
                        loginSession.login(activity, scope, listener)
                    }
                    "alipay" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity
                        val alipayApi = OpenAuthTask(activity)
                        // The app id is picked by build stage. Dev through Dev4 use the stage id,
                        // Local uses the local id, and every other stage uses the real id.
                        val appId = when (BaseUrl.stage) {
                            BaseUrl.Stage.Dev, BaseUrl.Stage.Dev2, BaseUrl.Stage.Dev3, BaseUrl.Stage.Dev4 -> activity.getString(
                                R.string.alipay_app_id_stage
                            )
                            BaseUrl.Stage.Local -> activity.getString(
                                R.string.alipay_app_id_local
                            )
                            else -> activity.getString(R.string.alipay_app_id_real)
                        }
                        // The auth URL embeds the chosen app id, with a fixed scope and an initial
                        // state value.
                        val kv = hashMapOf(
                            "url" to "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=$appId&scope=auth_user&state=init"
                        )
                        val ctx = activity.getString(R.string.alipay_scheme)
                        val weakReference: WeakReference<Activity> = WeakReference(activity)
                        val bizType = BizType.AccountAuth
                        // The result handler receives both the activity and a weak reference to
                        // it.
                        val resultHandler = AlipayResultHandler(activity, weakReference)
                        // The task callback forwards its three values to onLoginResult in reverse
                        // order: bundle, memo, result code.
                        alipayApi.execute(ctx, bizType, kv, OpenAuthTask.Callback { resultCode, memo, bundle ->
                            resultHandler.onLoginResult(bundle, memo, resultCode)
                        }, true)
                    }

                    "google" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        val activity = handler.activity

                        val googleLoginHandler =
                            TaggedHandler(activity)
                        val resultHandler =
                            WebBridgeHandler(activity)
                        // Builds a request holding a single sign-in option keyed by the web client
                        // id from resources.
                        val googleIdOption =
                            GetSignInWithGoogleOption.Builder(activity.getString(R.string.google_web_client_id)).build()
                        val options = ArrayList<GetSignInWithGoogleOption>()
                        options.add(googleIdOption)
                        val request = GetCredentialRequest(options.toList())
                        // googleLogin runs in a new Main-dispatcher scope that nothing here keeps
                        // or cancels, so handle returns before sign-in completes. TaggedHandler
                        // and WebBridgeHandler receive its outcome.
                        CoroutineScope(Dispatchers.Main).launch {
                            googleLogin(googleLoginHandler, request, resultHandler)
                        }
                    }
                    "logout" -> {
                        AppLog.debug("CommonWeb call ${message.function}")
                        // Logout clears user data, the login state (loginCompleted) and the
                        // new-alarm flag only. Easy-login tokens and keys stay.
                        LoginManager.userData = null
                        LoginManager.loginCompleted = false
                        PushManager2.hasUnread = false
                    }
                    "ended" -> {
                        val params = message.args
                        AppLog.debug("CommonWeb call login ended $params")

                        // Origin is the reference value that the stored group is compared against
                        // after the args are applied.
                        val memberGroup = MemberGroup.Origin
                        if (params != null) {
                            // Args are re-serialized to JSON and parsed into LoginEnded, so fields
                            // are matched by their JSON names. Missing fields arrive as null.
                            val paramsJson =
                                GsonHolder.gson.toJson(params)
                            val loginEnded = GsonHolder.gson.fromJson(
                                paramsJson,
                                LoginEnded::class.java
                            )
                            // A null type or landing URL is stored as an empty string rather than
                            // skipped.
                            LoginManager.setLoginType(
                                loginEnded.type ?: ""
                            )
                            LoginManager.landingUrl = loginEnded.landingUrl ?: ""
                            LoginManager.popupOpen = loginEnded.isPopupOpen
                            // Maps the member group code. For example, "01" gives Simple, while
                            // null or any code other than "00", "01" or "02" gives NotDefined.
                            LoginManager.memberGroup = when (loginEnded.mbrGbCd) {
                                "00" -> MemberGroup.Origin
                                "01" -> MemberGroup.Simple
                                "02" -> MemberGroup.Point
                                else -> MemberGroup.NotDefined
                            }
                            // When user data is already loaded, the beacons go straight onto it;
                            // otherwise they wait in pendingBeacons. A null bcn_list leaves both
                            // untouched.
                            loginEnded.bcn_list?.let { bcnList ->
                                LoginManager.userData?.let {
                                    it.userBeaconList = bcnList.toMutableList()
                                } ?: run {
                                    LoginManager.pendingBeacons = bcnList
                                }
                            }
                            loginEnded.custId?.let { custId ->
                                LoginManager.setCustId(custId)
                                // The customer id is stored raw before hashing, and its SHA-256
                                // hex becomes the user id.
                                val userId = com.bumptech.glide.IdHasher.sha256Hex(custId)
                                if (!userId.isBlank()) {
                                    // savedUserId is compared before setUserId overwrites it. A
                                    // different customer therefore clears the previous user's easy
                                    // login first, while the same customer keeps it.
                                    if (LoginManager.savedUserId() != userId) {
                                        LoginManager.clearEasyLogin()
                                    }
                                    LoginManager.setUserId(userId)
                                    PushManager2.registerUser(
                                        userId,
                                        UserIdType.CustId
                                    )
                                    // Only the custId path sets the analytics user id and
                                    // registers with the CustId type.
                                    FirebaseAnalytics.getInstance(ViewBinder.application()).setUserId(userId)
                                } else {
                                    // A blank hash shows a failure toast built from the raw id
                                    // with code 4, and no user id is stored.
                                    com.bumptech.glide.ViewHelpers.showToast(ViewBinder.application(), LoginFailureLog(custId, 4))
                                }

                            } ?: run {
                                // Fallback when custId is absent. Here setCustId runs only after
                                // the hash proves non-blank, unlike the custId path. Registration
                                // uses the User type, the analytics id is not set, and a blank
                                // hash toasts with code 5.
                                loginEnded.user?.let { user ->
                                    val userId = com.bumptech.glide.IdHasher.sha256Hex(user)
                                    if (!userId.isBlank()) {
                                        LoginManager.setCustId(user)
                                        if (LoginManager.savedUserId() != userId) {
                                            LoginManager.clearEasyLogin()
                                        }
                                        LoginManager.setUserId(userId)
                                        PushManager2.registerUser(
                                            userId,
                                            UserIdType.User
                                        )
                                    } else {
                                        com.bumptech.glide.ViewHelpers.showToast(
                                            ViewBinder.application(),
                                            LoginFailureLog(user, 5)
                                        )
                                    }
                                }
                            }
                            // The easy type is always stored as the previous type. Tokens and keys
                            // are saved only for "bio", "pin" or "ptn", with null values stored as
                            // empty strings. Because this runs after any clearEasyLogin above, the
                            // new credentials replace cleared ones and are not wiped by them.
                            loginEnded.easy?.let { easy ->
                                LoginManager.userStorage().prefs
                                    .edit().putString("key_prev_easy_login_type", easy).apply()
                                when (easy) {
                                    "bio" -> {
                                        LoginManager.setBioToken(
                                            loginEnded.token_val ?: ""
                                        )
                                        LoginManager.setBioKey(
                                            loginEnded.easy_key ?: ""
                                        )
                                    }
                                    "pin" -> {
                                        LoginManager.setPinToken(
                                            loginEnded.token_val ?: ""
                                        )
                                        LoginManager.setPinKey(
                                            loginEnded.easy_key ?: ""
                                        )
                                    }
                                    "ptn" -> {
                                        LoginManager.setPatternToken(
                                            loginEnded.token_val ?: ""
                                        )
                                        LoginManager.setPatternKey(
                                            loginEnded.easy_key ?: ""
                                        )
                                    }
                                }
                            }

                            // Login is marked completed only when args were present.
                            LoginManager.loginCompleted = true
                        }

                        val activity = handler.activity
                        // User data is reloaded even when args were null.
                        activity.loginViewModel().loadUserData(true)

                        // memberGroup is fixed at Origin above, so this loads the main URL (or
                        // the named landing page, or nothing for a popup's login) whenever the
                        // stored group is anything other than Origin, or whenever any easy login
                        // method is enabled. The bottom sheet below is offered only to
                        // Origin members with no easy login. When args were null, the stored group
                        // is whatever an earlier login left there.
                        if (memberGroup != LoginManager.memberGroup ||
                            (LoginManager.isBioLoginEnabled()
                                    || LoginManager.isPatternLoginEnabled()
                                    || LoginManager.isPinLoginEnabled())
                        ) {
                            AppLog.debug("gotoLanding")
                            // The return exits handle, so the bottom-sheet code below runs only
                            // for an Origin member with no easy login.
                            activity.loadMainUrl()
                            return
                        }

                        // The bottom sheet is attempted only on an activity that is neither
                        // finishing nor destroyed, and it is skipped when the fragment manager's
                        // state is already saved. A finishing or destroyed activity falls back to
                        // loading the main URL. Any exception while showing the sheet ends the
                        // call silently.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            val easyBottomsheet = EasyLoginBottomSheet()
                            // The sheet is stored as the activity's pending dialog before the
                            // state check. It stays recorded even when the show is skipped because
                            // state was already saved.
                            activity.pendingDialog = easyBottomsheet
                            easyBottomsheet.dismissCallback = MainStartupTask(activity, 0)
                            try {
                                // Showing a fragment after the host's state is saved would throw
                                // IllegalStateException, so this case returns without showing the
                                // sheet.
                                if (activity.supportFragmentManager.isStateSaved) {
                                    return
                                }

                                easyBottomsheet.show(
                                    activity.supportFragmentManager,
                                    easyBottomsheet.tag
                                )
                            } catch (e: Exception) {
                                return
                            }
                        } else {
                            AppLog.debug("gotoLanding")
                            activity.loadMainUrl()
                        }
                    }
                    "appCard" -> {
                        val params = message.args
                        AppLog.debug("CommonWeb call ${message.function}")
                        // Focus is true only when args holds the exact string "Y" under focus_yn.
                        // Null args, a missing key, a non-string value or any other string gives
                        // false.
                        LoginManager.appCardFocus =
                            "Y" == params?.get("focus_yn") as? String
                    }
                    "failed" -> {
                        val params = message.args
                        AppLog.debug("CommonWeb call login failed $params")

                        val context = handler.activity
                        // The one-button dialog only dismisses itself. show() does not block, so
                        // the clearing below runs right away.
                        val dialog = CommonDialog(context, CommonDialogType.OneButton)
                        dialog.showSubtitle(context.getString(R.string.failed_to_login))
                        dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            context.getString(R.string.popup_005_btn_txt)
                        ) { dialogInterface, i ->
                            dialogInterface?.dismiss()
                        }
                        dialog.show()
                        // Every biometric, pattern and PIN token and key is nulled before
                        // clearEasyLogin runs, so a failed login leaves no easy-login method
                        // enabled.
                        LoginManager.setBioToken(null)
                        LoginManager.setBioKey(null)
                        LoginManager.setPatternToken(null)
                        LoginManager.setPatternKey(null)
                        LoginManager.setPinToken(null)
                        LoginManager.setPinKey(null)
                        LoginManager.clearEasyLogin()
                    }
                    else -> {
                    }
                }
            }
            "fab" -> {}
            "floatingbar" -> {}
            "viewoption" -> {}
            "recentGoos" -> {}
            "navigation" -> {}
            "passport" -> {}
            "location" -> when (message.function) {
                "update" -> {
                    // csVideoHandler takes precedence. taggedDelegate's requestLocation runs when
                    // csVideoHandler is null or its call yields null.
                    host.csVideoHandler?.requestLocationPermission() ?: host.taggedDelegate?.requestLocation()
                }
            }
            "search" -> when (message.function) {
                "show" -> {
                    // The raw args are handed to qrScanner for the search screen.
                    host.qrScanner?.handleSearch(message.args)
                }
            }
            "filter" -> {}
            "refresh" -> when (message.function) {
                "on" -> {
                    host.screenCapture?.let {
                        val webView = it.activity.getWebView()
                        val currentUrl = webView.url

                        // Refresh is enabled only on pages whose URL starts with BaseUrl.main. For
                        // example, main plus "/event" qualifies, while any other host or a null
                        // URL is ignored.
                        if (currentUrl != null && currentUrl.startsWith(
                                BaseUrl.main
                            )
                        ) {
                            val activity = it.activity
                            // The enabled flag is set even when the activity has no refresh
                            // layout; attaching is then skipped.
                            activity.setRefreshEnabled(true)
                            if (activity.hasRefreshLayout()) {
                                MainActivity.attachRefresh(activity)
                            }
                        } else {
                            // Main페이지 이외의 페이지들에서는 Refresh 호출 차단
                        }
                    }
                }
                "off" -> {
                    host.screenCapture?.let {
                        val activity = it.activity
                        // Turning refresh off applies on any page, with no URL check, unlike
                        // turning it on.
                        activity.setRefreshEnabled(false)
                        if (activity.hasRefreshLayout()) {
                            activity.detachRefresh()
                        }
                    }
                }
            }
            "header" -> {}
            "docbar" -> {}

            "share" -> when (message.function) {
                "show" -> {
                    (host.imagePicker?.activity ?: host.chooserCallback?.activity)?.let { shareActivity ->
                        val params = message.args

                        // The chooser activity comes from the imagePicker role, or from
                        // chooserCallback when that is absent. If neither exists, no share
                        // happens.
                        AppLog.debug("BaseWeb call share show $params")

                        val shareInfo =
                            message.args?.let {
                                val json = GsonHolder.gson.toJson(it)
                                // Args are re-serialized into ShareInfo. Null args skip the share
                                // silently.
                                GsonHolder.gson.fromJson(json, ShareInfo::class.java)
                            }
                        shareInfo?.let {
                            val sendIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                // Only the link URL is shared as plain text.
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    it.linkUrl.toString()
                                )
                                type = "text/plain"
                            }

                            // A null chooser title leaves the title to the system default. The
                            // cast requires the share activity to be a BaseWebActivity.
                            val shareIntent = Intent.createChooser(sendIntent, null)
                            (shareActivity as BaseWebActivity).startActivity(shareIntent)
                        }
                    }
                }
            }
            "move" -> when (message.function) {
                "close" -> {
                    // Each move function passes straight to scriptInjector; unknown move functions
                    // do nothing.
                    host.scriptInjector?.close()
                }
                "page" -> {
                    host.scriptInjector?.movePage(message.args)
                }
                "native" -> {
                    host.scriptInjector?.onNativeMove(message.args)
                }
                "movePostPage" -> {
                    host.scriptInjector?.movePostPage(message.args)
                }
                else -> {
                }
            }
            "lowpowermode" -> when (message.function) {
                "check" -> {
                    // Low-power status is reported back through the favorites role, which also
                    // opens the device settings.
                    host.favorites?.sendLowPowerStatus()
                }
                "gosetting" -> {
                    host.favorites?.openDeviceSettings()
                }
            }
            "link" -> when (message.function) {
                "outlink" -> {
                    (host.jsBridge ?: host.taggedDelegate)?.onOutlink(message.args)
                }
            }
            "popup" -> when (message.function) {
                "page" -> {
                    // The popup page branch requires both targetUrl and targetTitle as strings. A
                    // null args map, a missing key or a non-string value makes the non-null cast
                    // throw before any dialog appears.
                    host.dataPickerHandler?.let { popupHandler ->
                        val params = message.args
                        AppLog.debug("BaseWeb call popup page $params")
                        val url = params?.get("targetUrl") as String
                        val title = params?.get("targetTitle") as String

                        (popupHandler.delegate as BaseWebActivity).let {
                            PolicyDialog(
                                it,
                                url, title
                            ).show()
                        }
                    }
                }
            }
            "excel", "file" -> when (message.function) {
                "down" -> {
                    // The excel and file groups share this branch, and both route down to
                    // showGoosDetail with the raw args.
                    host.downloadHandler?.showGoosDetail(message.args)
                }
            }
            "profile" -> {}
            "pickupwait" -> when (message.function) {
                "ticket" -> {
                    // Ticket args go to the intentExecutor's beacon-list handling.
                    host.intentExecutor?.handleBeaconList(message.args)
                }
            }
            "pushlist" -> when (message.function) {
                "open" -> {
                    host.navigator?.let {
                        // The push list opens through a normal navigation to the PUSH_LIST
                        // landing.
                        Navigator.navigate(
                            it.activity,
                            LandingRequest(Landing.PUSH_LIST)
                        )
                    }
                }
                "check" -> {
                    host.navigator?.let {
                        val isAvailable = PushManager2.pushListPending
                        val activity = it.activity
                        if (isAvailable) {
                            // The pending flag is cleared before the fetch, so only the first
                            // check after it is set fetches push state, and later checks take the
                            // JS path until it is set again.
                            PushManager2.pushListPending = false
                            PushManager2.fetchPushState(MainActionHandler(activity, 0))
                        } else {
                            val webView = activity.getWebView()
                            // With no fetch pending, the page is told the unread state by
                            // evaluating one of two fixed JS calls chosen by hasUnread.
                            val msg = if (PushManager2.hasUnread) "newAlramOn()" else "newAlramOff()"
                            ResultDispatcher.evaluateJs(webView, msg)
                        }
                    }
                }
            }
        }
    }
}
