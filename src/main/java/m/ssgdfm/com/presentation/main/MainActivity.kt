/*
 * Hosts the app's main web page. It inflates a web view layout, wires a JavaScript bridge of
 * handler objects into it, and adds native pieces around it: a splash image, a floating banner, a
 * floating action button and pull-to-refresh. onWebViewReady runs the one-time setup, loading the
 * main URL and then any URL or POST that the launching intent carries; onNewIntent repeats the
 * intent step for later intents. Back presses step through the FAB, the popup window and the web
 * history before being timestamped into an RxJava stream that pairs them. onActivityResult sends
 * results from scanner, WeChat, QQ and lock-screen screens into the page or into SDK listeners,
 * and onDestroy disposes the two subscriptions and resets shared app flags.
 */
package m.ssgdfm.com.presentation.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.tencent.connect.UserInfo
import app.ui.binding.RelativeWebBinding
import app.callbacks.ActionHandler
import callbacks.BarcodeResultHandler
import app.callbacks.BaseWebActivity
import app.callbacks.ConsumerAdapter
import app.callbacks.HomeEventHandler
import app.client.ClientFactory
import app.common.NewPushData
import app.callbacks.ValueSupplier
import com.bumptech.glide.Glide
import com.google.android.gms.internal.measurement.m1
import app.common.PushManager2
import app.config.EasyLoginBottomSheet
import app.config.PrevLoginBottomSheet
import config.WebActivityContract
import fab.FabCloseListener
import app.dialog3.CommonDialog
import com.tencent.tauth.UiError
import androidx.core.view.GestureDetectorCompat
import app.presentation.handlers.ClickListener
import app.presentation.handlers.DismissDialogListener
import app.presentation.handlers.FloatingBannerTarget
import app.presentation.handlers.GestureTouchListener
import app.presentation.handlers.JsBridgeHandler
import app.presentation.handlers.MainActionHandler
import app.presentation.handlers.NoOpGestureListener
import handlers.OnPermissionDenied
import handlers.OnPermissionGranted
import app.presentation.handlers.QqLoginCallback
import app.presentation.handlers.ScrollChangeListener
import app.presentation.handlers.MainStartupTask
import app.presentation.handlers.WebBridgeHandler
import app.presentation.handlers.WebCallHandler
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.Job
import app.landing.PermissionRequest
import com.tencent.tauth.UIListenerManager
import app.log.AppLog
import m.ssgdfm.com.R
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.api.RetrofitClient
import m.ssgdfm.com.presentation.main.data.Landing
import app.dialog3.CommonDialog.CommonDialogType
import m.ssgdfm.com.ui.views.AnimFABCustomView
import app.makeup.PermissionAndPickContract
import app.makeup.UiRunnable
import mappers.BackPressMapper
import app.navigation.Navigator
import com.tencent.open.utils.Util
import com.tencent.tauth.Tencent
import com.tencent.tauth.IUiListener
import org.json.JSONException
import org.json.JSONObject
import app.ui.support.ResourceHolder
import result.ResultCallback
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import android.util.Log
import tracking.BackPressTracker
import util.ResultDispatcher
import util.ViewBinder
import androidx.viewbinding.ViewBinding
import app.webbridge.AppPreferences
import app.webbridge.BridgeHost
import app.webbridge.IntroHolder
import app.webview.CustomWebViewClient

class MainActivity: BaseWebActivity(), WebActivityContract, FabCloseListener {
    /**
     * QQ SDK client, read by requestQqUserInfo, which acts only when this is non-null and its
     * session is valid.
     */
    var qqClient: Tencent? = null
    /**
     * Subscription to the paired back-press stream built in onWebViewReady, disposed in onDestroy.
     */
    var disposable: Disposable? = null
    /** The push popup's subscription, outside [disposables], which a pull-to-refresh clears. */
    private var pushSubscription: Disposable? = null
    /**
     * Easy-login sheet still on screen, if any; a successful pattern or PIN registration slides it
     * down and clears this field.
     */
    var pendingDialog: EasyLoginBottomSheet? = null
    /**
     * Banner coroutine, cancelled by hideFloatingBanner.
     */
    var bannerJob: Job? = null
    val permissionHelper = ResourceHolder(this)
    /**
     * Bundles the handler objects the page's JavaScript bridge calls into; several roles get
     * separate instances of the same handler class, and onWebViewReady attaches the whole bundle
     * to the web view.
     */
    val webBridge = BridgeHost().apply {
        qrScanner = WebCallHandler(this@MainActivity)
        imagePicker = this@MainActivity.chooserCallback
        downloadHandler = WebBridgeHandler(this@MainActivity)
        csVideoHandler = JsBridgeHandler(this@MainActivity)
        dataPickerHandler = cyviRoListener
        intentExecutor = WebCallHandler(this@MainActivity)
        scriptInjector = WebBridgeHandler(this@MainActivity)
        actionHandler = JsBridgeHandler(this@MainActivity)
        navigator = WebCallHandler(this@MainActivity)
        jsBridge = scriptBridge
        screenCapture = WebBridgeHandler(this@MainActivity)
        bridgeCall = JsBridgeHandler(this@MainActivity)
        favorites = JsBridgeHandler(this@MainActivity)
    }
    /**
     * Registered in a field initializer because the activity result API requires registration
     * before the activity reaches STARTED.
     */
    val resultLauncher = registerForActivityResult(PermissionAndPickContract(4), ResultCallback(1, this))
    /**
     * Default listener for QQ results in onActivityResult, used when the SDK's listener manager
     * has none for the action.
     */
    val qqListener = QqLoginCallback(this, 2)
    var callbackName: String = ""
    /**
     * Receives a timestamp for each back press that nothing else consumed; onWebViewReady turns
     * these into a stream.
     */
    val backPressTracker = BackPressTracker()
    var qqUnionId: String? = null
    val mainViewModel by viewModels<MainViewModel>()
    // the page's wish for pull-to-refresh (bridge refresh/on, refresh/off)
    @set:JvmName("refreshEnabledSet")
    var refreshEnabled = false

    /**
     * These three functions and the property below all return the same view model, so callers
     * using any of the names share one instance.
     */
    fun loginViewModel(): MainViewModel = mainViewModel

    fun downloadController(): MainViewModel = mainViewModel

    fun bridgeCall(): MainViewModel = mainViewModel

    val navigationController: MainViewModel
        get() = mainViewModel

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    /**
     * True while the refresh layout is still attached to a parent in the view hierarchy.
     */
    fun hasRefreshLayout(): Boolean = rootBinding.ehRefresh.parent != null

    fun detachRefresh() {
        rootBinding.ehRefresh.isEnabled = false
    }

    /** Pull-to-refresh is offered on the main page only. */
    fun setWebViewEnabled(onMainPage: Boolean) {
        // Both conditions must hold: on the main page with refreshEnabled false, pull-to-refresh
        // stays off.
        rootBinding.ehRefresh.isEnabled = onMainPage && refreshEnabled
    }

    /** The floating banner shows when the intro has one. */
    fun isBannerEnabled(): Boolean = IntroHolder.intro?.floatingBanner != null

    override fun isRootPage(): Boolean {
        return true
    }

    override fun inflateBinding(): ViewBinding {
        return RelativeWebBinding.inflate(layoutInflater)
    }

    override fun hasLoadingEnabled(): Boolean {
        return false
    }

    override fun reloadPage() {
        getWebView().reload()
    }

    override fun getWebView(): WebView {
        return (binding as RelativeWebBinding).webView
    }

    override fun closeView() = hideFloatingBanner()

    /**
     * Tries each step in turn: close an open FAB, close a popup window shown in the sub container,
     * go back in web history, and only then record the press for double-back detection. Every path
     * returns true.
     */
    override fun handleBackPress(): Boolean {
        if (rootBinding.fab.isOpen()) {
            rootBinding.fab.close(200L)
        } else {
            val subContainer = (binding as RelativeWebBinding).container
            if (subContainer.visibility == View.VISIBLE) {
                baseWebChromeClient.closeWindow()
                return true
            }
            if (getWebView().canGoBack()) {
                getWebView().goBack()
                return true
            }
            // The timestamp feeds the stream subscribed in onWebViewReady.
            backPressTracker.record(System.currentTimeMillis())
        }
        return true
    }

    override fun onWebViewReady(savedInstanceState: Bundle?) {
        val binding = binding as RelativeWebBinding
        var banner: AnimFABCustomView? = null
        // The splash image is chosen by the current language code and cross-fades into the second
        // image view.
        val imageUrl = IntroHolder.intro?.imgSplash(languageCode())
        val splashRequest = Glide.with(this).load(imageUrl)
        val transitionOptions = DrawableTransitionOptions()
        transitionOptions.crossFade()
        splashRequest.transition(transitionOptions).into(binding.secondImage)
        val splashHandler = UiRunnable(2, this)
        // Posts a UI task to run 1.5 seconds after setup starts.
        binding.root.postDelayed(splashHandler, 1500L)
        setTheme(R.style.AppTheme)
        val webView = binding.webView
        // Connects the bridge handlers to this web view before any page is loaded.
        ResultDispatcher.attach(webView, webBridge)
        val subContainer = binding.container
        val chromeClient = baseWebChromeClient
        val rootBinding = rootBinding
        // The chrome client shows popup windows in this container; handleBackPress checks its
        // visibility to decide whether to close one.
        chromeClient.containerLayout = subContainer
        chromeClient.toolbarBinding = rootBinding
        // the frame's bottom buttons show here only, where their taps are handled
        rootBinding.leftButton.visibility = View.VISIBLE
        rootBinding.rightButton.visibility = View.VISIBLE
        val app = SsgDfsApplication.application
        // Runs while the app state reports no China agreement: it writes key_agree_china as true,
        // then initialises the SDKs, registers push tokens, logs in a customer with an empty id
        // and requests a device certificate.
        if (!ViewBinder.appState().isAgreedChina) {
            val preferences = appPrefs().prefs
            preferences.edit().putBoolean("key_agree_china", true).apply()
            ViewBinder.appState().initSdks()
            PushManager2.registerPushTokens()
            PushManager2.loginCustomer("") { ValueSupplier.unitSupplier() }
            PushManager2.requestDeviceCert { ValueSupplier.unitSupplierAlt() }
        }
        // The banner shows only when the intro has a banner with an image URL. The bitmap loads
        // only while the banner is not expanded, and a tap is handled with the banner's data.
        if (isBannerEnabled()) {
            val floatingBanner1 = IntroHolder.intro?.floatingBanner
            val imgUrl = floatingBanner1?.imgUrl
            if (floatingBanner1 != null && imgUrl != null) {
                banner = rootBinding.banner
                banner.visibility = View.VISIBLE
                if (!banner.expanded) {
                    Glide.with(this)
                        .asBitmap()
                        .load(imgUrl)
                        .into(FloatingBannerTarget(floatingBanner1, banner, this))
                }
                com.bumptech.glide.ViewHelpers.onClick(banner, ActionHandler(2, floatingBanner1, this))
            }
            // With a banner but no image URL, the view is hidden; when isBannerEnabled is false,
            // its visibility is left as the layout set it.
            if (banner == null) {
                rootBinding.banner.visibility = View.GONE
            }
        }
        // Back presses observed in pairs on the main thread
        val mainScheduler = AndroidSchedulers.mainThread()
        val backPresses = backPressTracker.trackOnBackPress(mainScheduler)
        // These repeat the argument checks RxJava's buffer makes for a count of 2 and a skip of 1.
        ObjectHelper.verifyPositive(2, "count")
        ObjectHelper.verifyPositive(1, "skip")
        // Emits overlapping pairs of consecutive presses: presses at t1, t2 and t3 give [t1, t2],
        // then [t2, t3].
        val buffered = backPresses.buffer(2, 1)
        val filtered = buffered.map(BackPressMapper(7))
        val doubleBackPresses = filtered.map(BackPressMapper(8))
        // Errors go to RxJava's missing-handler action, which reports them to the global error
        // handler instead of handling them here.
        disposable = doubleBackPresses.subscribe(
            ConsumerAdapter(MainActionHandler(this, 1), 22),
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION
        )
        // A push that arrives while the app is open shows as a popup here, for as long as the screen lives
        if (m1.eventBus == null) m1.eventBus = m1(ClientFactory(28))
        pushSubscription = m1.eventBus!!.subscribe(NewPushData::class.java, HomeEventHandler(this, 2))
        // The main URL loads first, so a URL that handleIntentUrl loads right after replaces it.
        webView.loadUrl(BaseUrl.main)
        handleIntentUrl()
        rootBinding.leftButton.setOnClickListener(ClickListener(this, 0))
        rootBinding.rightButton.setOnClickListener(ClickListener(this, 1))
        // The window close button shares the right button's listener variant.
        rootBinding.windowClose.setOnClickListener(ClickListener(this, 1))
        rootBinding.historyBack.setOnClickListener { onBackPressed() }
        val gestureListener = NoOpGestureListener()
        val gestureDetector = GestureDetectorCompat(this, gestureListener)
        webView.setOnTouchListener(GestureTouchListener(gestureDetector))
        val prefs = appPrefs().prefs
        // Asks for notification permission only while key_notification_permission_asked is unset,
        // since it reads as false by default.
        if (!prefs.getBoolean("key_notification_permission_asked", false)) {
            permissionHelper.requestPermission(
                Manifest.permission.POST_NOTIFICATIONS,
                OnPermissionGranted.INSTANCE,
                OnPermissionDenied.INSTANCE
            )
        }
    }

    /**
     * Also removes the web view's scroll listener, so the scroll-driven banner updates stop along
     * with the job.
     */
    fun hideFloatingBanner() {
        rootBinding
        bannerJob?.cancel(null)
        rootBinding.banner.visibility = View.GONE
        getWebView().setOnScrollChangeListener(null)
    }

    override fun createWebViewClient(): WebViewClient {
        return CustomWebViewClient(this, WebCallHandler(this))
    }

    /**
     * Does nothing when skipLoad is set. Otherwise it loads pendingUrl expanded to a full URL, or
     * BaseUrl.main when pendingUrl is blank: an empty pendingUrl loads BaseUrl.main.
     */
    fun loadMainUrl() {
        val preferences = AppPreferences
        if (preferences.skipLoad) {
            return
        } else {
            val pendingUrl = preferences.pendingUrl
            val fullUrl = if (pendingUrl.isBlank()) BaseUrl.main else BaseUrl.toFullUrl(pendingUrl)
            getWebView().loadUrl(fullUrl)
        }
    }

    /**
     * POST body and target from the launching intent; outside China mode they stay here instead of
     * being posted.
     */
    var postParams: ByteArray? = null
    var postUrl: String? = null

    /**
     * URL from the launching intent; outside China mode it stays here instead of being loaded.
     */
    var intentUrl: String? = null

    /**
     * post_url takes precedence over url. Both fields are overwritten from each intent, so an
     * intent without the extra sets them to null. In China mode the request goes to the web view
     * at once and the stored value is cleared.
     */
    fun handleIntentUrl() {
        val postUrlExtra = intent.getStringExtra("post_url")
        postUrl = postUrlExtra
        if (postUrlExtra != null && !postUrlExtra.isBlank()) {
            postParams = intent.getByteArrayExtra("post_params")
            val app = SsgDfsApplication.application
            if (ViewBinder.appState().chinaMode) {
                val params = postParams
                if (params != null) {
                    getWebView().postUrl(postUrl!!, params)
                }
                postParams = null
            }
        } else {
            val urlExtra = intent.getStringExtra("url")
            intentUrl = urlExtra
            if (urlExtra != null && !urlExtra.isBlank()) {
                val app = SsgDfsApplication.application
                if (ViewBinder.appState().chinaMode) {
                    getWebView().loadUrl(urlExtra)
                    intentUrl = null
                }
            }
        }
    }

    /**
     * Calls the page's doEasyLoginByToken with the token and key saved for that easy-login type:
     * pin, ptn or bio. Any other type does nothing.
     */
    fun loginByEasyType(easyType: String) {
        when (easyType) {
            "pin" -> {
                AppLog.debug("easy : $easyType")
                ResultDispatcher.evaluateJs(
                    getWebView(),
                    "doEasyLoginByToken({'easy': '$easyType', 'token_val': '${AppPreferences.pinToken}', 'easy_key': '${AppPreferences.pinKey}'})"
                )
            }
            "ptn" -> {
                AppLog.debug("easy : $easyType")
                ResultDispatcher.evaluateJs(
                    getWebView(),
                    "doEasyLoginByToken({'easy': '$easyType', 'token_val': '${AppPreferences.patternToken}', 'easy_key': '${AppPreferences.patternKey}'})"
                )
            }
            "bio" -> {
                AppLog.debug("easy : $easyType")
                ResultDispatcher.evaluateJs(
                    getWebView(),
                    "doEasyLoginByToken({'easy': '$easyType', 'token_val': '${AppPreferences.bioToken}', 'easy_key': '${AppPreferences.bioKey}'})"
                )
            }
        }
    }

    /**
     * Opens the PIN code lock login landing, passing resultCode through as its argument.
     */
    fun gotoPatternLock(resultCode: String) {
        Navigator.navigate(this, PermissionRequest(Landing.PINCODE_LOCK_LOGIN, resultCode))
    }

    fun showErrorDialog(message: String) {
        val context = (binding as RelativeWebBinding).root.context
        val type = CommonDialogType.OneButton
        CommonDialog(context, type, false).apply {
            showSubtitle(message)
            setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok),
                DismissDialogListener(2)
            )
            show()
        }
    }

    /**
     * Skips the sheet when the activity is finishing or destroyed, or when the saved login type is
     * idLogin or hpLogin, compared without regard to case. Login types 12 and 32 get an error
     * dialog in place of the sheet.
     */
    fun showLoginFragment() {
        if (!isFinishing && !isDestroyed &&
            AppPreferences.loginType.compareTo("idLogin", ignoreCase = true) != 0 &&
            AppPreferences.loginType.compareTo("hpLogin", ignoreCase = true) != 0
        ) {
            if (AppPreferences.loginType.compareTo("12", ignoreCase = true) == 0) {
                showErrorDialog(getString(R.string.prev_login_facebook_not_support))
                return
            }
            if (AppPreferences.loginType.compareTo("32", ignoreCase = true) == 0) {
                showErrorDialog(getString(R.string.prev_login_qq_not_support))
                return
            }
            val sheet = PrevLoginBottomSheet()
            sheet.dismissCallback = MainStartupTask(this, 1)
            try {
                // Showing a fragment after its manager has saved state throws
                // IllegalStateException, so the sheet is skipped then, and any other exception
                // from show is swallowed.
                if (!supportFragmentManager.isStateSaved) {
                    sheet.show(supportFragmentManager, sheet.tag)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.debug("onActivityResult requestCode:$requestCode, resultCode:$resultCode, data:$data")
        when (requestCode) {
            // QR / barcode scanner
            104 -> {
                if (data != null) {
                    val barcode = data.getStringExtra("qr_barcode_value")
                    if (barcode != null) {
                        // JSONObject.quote turns the barcode into a quoted, escaped string
                        // literal, so the evaluated script stays valid JavaScript.
                        com.bumptech.glide.ViewHelpers.showToast(this, BarcodeResultHandler(barcode, 2))
                        ResultDispatcher.evaluateJs(
                            getWebView(),
                            "doBarcodeSearch(${JSONObject.quote(barcode)},'detail')"
                        )
                    }
                }
            }
            // WeChat login
            1000 -> {
                if (RESULT_OK == resultCode) {
                    // Proceeds only with an auth code and a wechat_error_code of 0; a missing
                    // error code reads as -1 and counts as a failure.
                    val authCode = data!!.getStringExtra("wechat_auth_code") ?: return
                    if (data.getIntExtra("wechat_error_code", -1) == 0) {
                        val wxToken = RetrofitClient.instance.getService().getWeChatAccessToken(
                            "https://api.weixin.qq.com/sns/oauth2/access_token",
                            getString(R.string.wechat_api_id),
                            getString(R.string.wx_app_secret),
                            "authorization_code",
                            authCode
                        )
                        // The token request runs asynchronously, and its result goes to the
                        // JsBridgeHandler callback.
                        wxToken?.enqueue(JsBridgeHandler(this))
                    }
                }
            }
            // QQ open API results
            10102, 11101 -> {
                var qzoneListener: IUiListener? = null
                var activeListener: IUiListener? = qqListener
                Log.d(
                    "openSDK_LOG.Tencent",
                    "onActivityResultData() reqcode = $requestCode, resultcode = $resultCode, data = null ? ${data == null}, listener = null ? ${activeListener == null}"
                )
                Tencent.logCall("onActivityResultData", "requestCode", requestCode, "resultCode", resultCode)
                val listenerManager = UIListenerManager.getInstance()
                Log.d("openSDK_LOG.UIListenerManager", "onActivityResult req=$requestCode res=$resultCode")
                // Of the two request codes this branch accepts, only 11101 maps to a key
                // (action_login); 10102 gets null, logs a warning and keeps qqListener as the
                // listener.
                val actionKey = when (requestCode) {
                    10103 -> "shareToQQ"
                    10104 -> "shareToQzone"
                    10105 -> "addToQQFavorites"
                    10106 -> "sendToMyComputer"
                    10107 -> "shareToTroopBar"
                    11101 -> "action_login"
                    10100 -> "action_request"
                    else -> null
                }
                if (actionKey == null) {
                    Log.w("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=$requestCode")
                } else {
                    qzoneListener = listenerManager.getListnerWithAction(actionKey)
                }
                // A listener registered with the SDK for the action replaces qqListener; when
                // neither exists, the result is dropped.
                if (qzoneListener == null) {
                    if (activeListener == null) {
                        Log.w("openSDK_LOG.UIListenerManager", "onActivityResult can't find the listener")
                        return
                    }
                    if (requestCode == 11101) {
                        Log.w("openSDK_LOG.UIListenerManager", "\u767b\u5f55\u7684\u63a5\u53e3\u56de\u8c03\u4e0d\u80fd\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728")
                    } else if (requestCode == 11105) {
                        Log.w("openSDK_LOG.UIListenerManager", "Social Api \u7684\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728")
                    } else if (requestCode == 11106) {
                        Log.w("openSDK_LOG.UIListenerManager", "Social Api \u7684H5\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728")
                    }
                } else {
                    activeListener = qzoneListener
                }
                // A non-OK result always cancels. An OK result without data reports error -6, and
                // otherwise key_action decides how the extras are read.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        activeListener.onError(UiError(-6, "onActivityResult intent data is null.", "onActivityResult intent data is null."))
                    } else {
                        val actionValue = data.getStringExtra("key_action")
                        if ("action_login".equals(actionValue)) {
                            // A missing key_error_code reads as 0, which counts as success.
                            val errorCode = data.getIntExtra("key_error_code", 0)
                            if (errorCode == 0) {
                                val response = data.getStringExtra("key_response")
                                if (response != null) {
                                    try {
                                        activeListener.onComplete(Util.parseJson(response))
                                    } catch (e: JSONException) {
                                        activeListener.onError(UiError(-4, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!", response))
                                        Log.e("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error", e)
                                    }
                                } else {
                                    Log.i("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onComplete")
                                    // A success with no key_response completes with an empty JSON
                                    // object.
                                    activeListener.onComplete(JSONObject())
                                }
                            } else {
                                Log.w("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onError = $errorCode")
                                val errorMsg = data.getStringExtra("key_error_msg")
                                val errorDetail = data.getStringExtra("key_error_detail")
                                activeListener.onError(UiError(errorCode, errorMsg, errorDetail))
                            }
                        } else if ("action_share".equals(actionValue) || "action_request_avatar".equals(actionValue) || "action_request_dynamic_avatar".equals(actionValue) || "action_request_set_emotion".equals(actionValue)) {
                            val resultValue = data.getStringExtra("result")
                            val responseValue = data.getStringExtra("response")
                            // For share and avatar actions the result string chooses the callback;
                            // any other value, null included, calls no callback.
                            if ("cancel".equals(resultValue)) {
                                activeListener.onCancel()
                            } else if ("error".equals(resultValue)) {
                                activeListener.onError(UiError(-6, "unknown error", responseValue + ""))
                            } else if ("complete".equals(resultValue)) {
                                try {
                                    // A completed action without a response completes with {"ret":
                                    // 0}.
                                    val jsonResult = JSONObject(responseValue ?: "{\"ret\": 0}")
                                    activeListener.onComplete(jsonResult)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    activeListener.onError(UiError(-4, "json error", responseValue + ""))
                                }
                            }
                        } else {
                            // Any other action is read like the login branch: error code 0
                            // completes with key_response parsed as JSON, or with an empty object
                            // when it is absent.
                            val paymentError = data.getIntExtra("key_error_code", 0)
                            if (paymentError == 0) {
                                val finalPayment = data.getStringExtra("key_response")
                                if (finalPayment != null) {
                                    try {
                                        activeListener.onComplete(Util.parseJson(finalPayment))
                                    } catch (e: JSONException) {
                                        activeListener.onError(UiError(-4, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!", finalPayment))
                                    }
                                } else {
                                    activeListener.onComplete(JSONObject())
                                }
                            } else {
                                val messageError = data.getStringExtra("key_error_msg")
                                val messageDetailError = data.getStringExtra("key_error_detail")
                                activeListener.onError(UiError(paymentError, messageError, messageDetailError))
                            }
                        }
                    }
                } else {
                    activeListener.onCancel()
                }
            }
            // pattern lock registration
            300 -> {
                // After a successful registration this registers the easy login of that type,
                // clears the pending sheet and reloads through loadMainUrl, so skipLoad and
                // pendingUrl still apply.
                if (RESULT_OK == resultCode) {
                    bridgeCall().registerEasyLogin("ptn", ActionHandler(3, this, "ptn"))
                    pendingDialog?.dismissWithSlideDown()
                    pendingDialog = null
                    AppLog.debug("gotoLanding")
                    loadMainUrl()
                }
            }
            // pattern lock login
            301 -> {
                // On failure, a still-set pattern lock reopens the lock screen, passing "pattern"
                // only for result code 1. For example, code 1 gives gotoPatternLock("pattern") and
                // RESULT_CANCELED gives an empty string; with no lock, a previous login brings up
                // the login sheet.
                if (RESULT_OK == resultCode) {
                    loginByEasyType("ptn")
                } else if (AppPreferences.hasPatternLock()) {
                    gotoPatternLock(if (1 == resultCode) "pattern" else "")
                } else if (AppPreferences.hasPrevLogin()) {
                    showLoginFragment()
                }
            }
            // pin code registration
            302 -> {
                if (RESULT_OK == resultCode) {
                    bridgeCall().registerEasyLogin("pin", ActionHandler(3, this, "pin"))
                    pendingDialog?.dismissWithSlideDown()
                    pendingDialog = null
                    AppLog.debug("gotoLanding")
                    loadMainUrl()
                }
            }
            // pin code login
            303 -> {
                // On failure, shows the previous-login sheet only if a previous login is saved.
                if (RESULT_OK == resultCode) {
                    loginByEasyType("pin")
                } else if (AppPreferences.hasPrevLogin()) {
                    showLoginFragment()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes both subscriptions and clears the shared focus flag, chinaMode and launchFlag.
        // With chinaMode false, a later handleIntentUrl keeps intent URLs in fields instead of
        // loading them.
        pushSubscription?.dispose()
        if (AppPreferences.isFocusHandlerActive) {
            AppPreferences.isFocusHandlerActive = false
        }
        loadingDialog?.dismiss()
        val app = SsgDfsApplication.application
        ViewBinder.appState().chinaMode = false
        ViewBinder.appState().launchFlag = false
        disposable?.let { it.dispose() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On a delivery ticket page the back key is consumed here and never reaches
        // super.onKeyDown; a one-button dialog asks about leaving instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK && BaseUrl.isDeliveryTicket(getWebView().url)) {
            CommonDialog(this, CommonDialogType.OneButton, false).run {
                showSubtitle(getString(R.string.do_you_exit_on_ticket))
                showTitle("")
                setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.ok),
                    DismissDialogListener(0)
                )
                show()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleIntentUrl reads the activity's intent, so it must be replaced with the new one
        // first.
        setIntent(intent)
        handleIntentUrl()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val activeHandler = AppPreferences.isFocusHandlerActive
        // While the flag is set, focus changes reach the page as nativeFocusHandler(true) or
        // nativeFocusHandler(false).
        if (activeHandler) {
            val jsCall = "nativeFocusHandler($hasFocus)"
            AppLog.debug("onWindowFocusChanged $jsCall")
            getWebView().evaluateJavascript(jsCall, null)
        }
    }

    companion object {
        @JvmField
        val defaultFlag = 0

        @JvmStatic
        fun attachRefresh(activity: MainActivity) {
            // Unlike setWebViewEnabled, this follows refreshEnabled alone, without the main-page
            // condition.
            activity.rootBinding.ehRefresh.isEnabled = activity.refreshEnabled
        }

        @JvmStatic
        fun requestQqUserInfo(activity: MainActivity) {
            val client = activity.qqClient
            if (client != null && client.isSessionValid()) {
                val callback = QqLoginCallback(activity, 0)
                val client1 = activity.qqClient!!
                Log.d("openSDK_LOG.Tencent", "getQQToken()")
                Tencent.logCall("getQQToken")
                val token = client1.qqToken
                Log.d("openSDK_LOG.HttpUtils", "OpenApi requestAsync")
                UserInfo(activity, token).getUserInfo(callback)
            }
        }

        @JvmStatic
        fun openDownloadFolder(activity: MainActivity) {
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", downloads)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "vnd.android.document/directory")
            activity.startActivity(intent)
        }

        @JvmStatic
        fun updateFloatingBanner(activity: MainActivity) {
            val app = SsgDfsApplication.application
            if (!ViewBinder.appState().nightModeSet) {
                IntroHolder.intro?.floatingBanner?.imgUrl?.let { imgUrl ->
                    if (imgUrl.isNotEmpty()) {
                        val url = activity.getWebView().url
                        if (url != null && url.startsWith(BaseUrl.main, false)) {
                            activity.rootBinding.banner.visibility = View.VISIBLE
                        }
                    }
                } ?: activity.hideFloatingBanner()
                IntroHolder.intro?.floatingBanner?.imgUrl?.let {
                    activity.getWebView().setOnScrollChangeListener(ScrollChangeListener(activity))
                } ?: activity.hideFloatingBanner()
            } else {
                activity.hideFloatingBanner()
            }
        }
    }
}
