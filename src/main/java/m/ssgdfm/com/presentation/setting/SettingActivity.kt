/*
 * Builds the settings list screen: a back view, a title made visible only when BaseUrl.isPrd() is
 * false, and a RecyclerView fed by SettingViewModel.items. initViews connects the view model to
 * this activity through function references and SettingPredicate values. It then subscribes
 * handlers to event classes on m1.eventBus and calls request on the view model. Ten Disposable
 * fields each hold one subscription, and onDestroy disposes all of them. onActivityResult turns a
 * successful return for request code 300 or 302 into an EasyLoginChange and passes it to the same
 * handler index that event's subscription uses.
 */
package m.ssgdfm.com.presentation.setting

import settings.adapter.SettingItemStore
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BaseActivity2
import app.callbacks.ActionHandler
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.m1
import app.client.ClientFactory
import app.makeup.PermissionAndPickContract
import app.ui.binding.ImageTextListBinding
import io.reactivex.disposables.Disposable
import app.webbridge.IntroHolder
import kr.co.cyviro.insight.CyviRoCore
import app.common.LanguageChangedEvent
import app.log.AppLog
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.ui.custom.WrapContentLinearLayoutManager
import observers.SourceObserver
import settings.model.SettingPushTime
import app.presentation.handlers.ScanResultCallback
import settings.BannerEvent
import app.lock.CancelEvent
import app.lock.ConfirmEvent
import app.lock.EasyLoginChange
import app.lock.SettingDateFormatProvider
import settings.SettingEventAction
import app.lock.SettingActionHandler
import app.lock.SettingFunctionReference
import app.lock.DelayedShowRunnable
import app.lock.HexTable
import app.lock.UmidCrypto
import app.common.AppPrefs
import tms.TmsPushManager
import app.prefs.PushUtil
import androidx.core.app.NotificationManagerCompat
import app.lock.LongClickHandler
import app.lock.SettingPredicate
import app.lock.SettingViewModel
import settings.ThemeEvent
import watchers.SettingListObserver

class SettingActivity : BaseActivity2() {

    /**
     * viewModels() scopes it to this activity, so it survives configuration changes. initViews
     * reassigns its providers on each run.
     */
    val settingViewModel: SettingViewModel by viewModels()
    internal val intentListener = ScanResultCallback(this, 1)
    /**
     * Registering it as a field initializer meets the rule that launchers are registered before
     * the activity reaches STARTED.
     */
    val permissionLauncher = registerForActivityResult(PermissionAndPickContract(4), SourceObserver(17))
    /**
     * This is a Lazy object, not a delegated property, so readers go through dateFormat.value, and
     * the provider runs on the first read.
     */
    val dateFormat = lazy(SettingDateFormatProvider(this, 1))
    /**
     * AppPrefs is built on first read, once the activity has a context, and not at construction.
     */
    val pushSettings by lazy { AppPrefs(this) }


    /**
     * Each of these fields holds one subscription made in initViews.
     */
    private var pushSubscription: Disposable? = null
    private var permissionSubscription: Disposable? = null
    private var langSubscription: Disposable? = null
    private var themeSubscription: Disposable? = null
    private var cacheSubscription: Disposable? = null
    private var logoutSubscription: Disposable? = null
    private var introSubscription: Disposable? = null
    private var bannerSubscription: Disposable? = null
    private var easyLoginSubscription: Disposable? = null
    private var bluetoothSubscription: Disposable? = null

    public override fun inflateBinding(): ImageTextListBinding {
        val view = layoutInflater.inflate(2131558441, null, false)
        // missingId moves ahead before each lookup, so the exception names the first required view
        // that returned null.
        var missingId = 2131361883
        val imageView: ImageView? = ViewBindings.findChildViewById(view, 2131361883)
        if (imageView != null) {
            missingId = 2131362394
            val titleView: TextView? = ViewBindings.findChildViewById(view, 2131362394)
            if (titleView != null) {
                missingId = 2131362396
                val listView: RecyclerView? = ViewBindings.findChildViewById(view, 2131362396)
                if (listView != null) {
                    missingId = 2131362499
                    // This view is checked for presence only; the binding does not keep it.
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362499) != null) {
                        return ImageTextListBinding(view as ConstraintLayout, imageView, titleView, listView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    public override fun initViews(savedInstanceState: Bundle?) {
        val binding = binding as ImageTextListBinding
        binding.imageView.setOnClickListener {
            finish()
        }
        // Outside production, a long press on the title reaches LongClickHandler.
        if (!BaseUrl.isPrd()) {
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.setOnLongClickListener(LongClickHandler(0, this))
        }

        val listView = binding.listView
        listView.layoutManager = WrapContentLinearLayoutManager(RecyclerView.VERTICAL)
        // The adapter gets an ActionHandler bound to this activity and the list.
        listView.adapter = SettingItemStore(ActionHandler(12, this, listView))
        // The shared eventBus is created only while it is still null, so an existing one is
        // reused. The !! calls below depend on this line running first.
        if (m1.eventBus == null) m1.eventBus = m1(ClientFactory(28))

        val viewModel = settingViewModel
        // These are bound references to this activity's methods, so the view model reads live
        // values through the current activity.
        viewModel.pushEnabledProvider = ::isAppPushEnabled
        viewModel.pushSwitchProvider = ::isMktPushEnabled
        viewModel.timerEnabledProvider = ::isPushDontDistrub
        viewModel.timerTextFormatter = ::getPushStopTime
        viewModel.permissionChecker = ::getPermissionCheck
        viewModel.appVersionProvider = ::getAppVersion
        viewModel.stringResolver = ::getValuesStringRes
        // Login and bluetooth conditions come from SettingPredicate constants and a
        // SettingDateFormatProvider with index 0, not from activity methods.
        viewModel.loginStateProvider = SettingPredicate.SIMPLE_GROUP
        viewModel.loginDownloadEnabledProvider = SettingPredicate.ORIGIN_GROUP
        viewModel.loginPushEnabledProvider = SettingPredicate.AGREED_APP_PUSH
        viewModel.bluetoothDisabledProvider = SettingDateFormatProvider(this, 0)
        viewModel.bluetoothConnectProvider = SettingPredicate.ANDROID_12_OR_LATER
        // With this activity as lifecycle owner, SettingListObserver gets updates only while the
        // activity is started, and it is removed when the activity is destroyed.
        viewModel.items.observe(this, SettingListObserver(5, this, viewModel))


        // Each subscribe call ties one event class to a handler index, and the returned Disposable
        // is kept for onDestroy.
        pushSubscription = m1.eventBus!!.subscribe(SettingPushTime::class.java, SettingActionHandler(this, 0))

        // ThemeEvent is the only event that goes to a SettingEventAction instead of a
        // SettingActionHandler.
        themeSubscription = m1.eventBus!!.subscribe(ThemeEvent::class.java, SettingEventAction(1, 3))

        langSubscription = m1.eventBus!!.subscribe(LanguageChangedEvent::class.java, SettingActionHandler(this, 1))

        permissionSubscription = m1.eventBus!!.subscribe(DelayedShowRunnable::class.java, SettingActionHandler(this, 3))

        cacheSubscription = m1.eventBus!!.subscribe(UmidCrypto::class.java, SettingActionHandler(this, 4))

        logoutSubscription = m1.eventBus!!.subscribe(CancelEvent::class.java, SettingActionHandler(this, 5))

        // EasyLoginChange and BannerEvent share handler index 9, which onActivityResult also calls
        // directly.
        easyLoginSubscription = m1.eventBus!!.subscribe(EasyLoginChange::class.java, SettingActionHandler(this, 9))

        bluetoothSubscription = m1.eventBus!!.subscribe(HexTable::class.java, SettingActionHandler(this, 6))

        introSubscription = m1.eventBus!!.subscribe(IntroHolder::class.java, SettingActionHandler(this, 7))

        bannerSubscription = m1.eventBus!!.subscribe(BannerEvent::class.java, SettingActionHandler(this, 9))

        // This runs after every provider and subscription is in place, and SettingActionHandler
        // index 10 is passed as onComplete.
        settingViewModel.request(onComplete = SettingActionHandler(this, 10))
    }

    /** A pattern (300) or PIN (302) set up from its row registers its key on the server, as from the main screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && (requestCode == 300 || requestCode == 302)) {
            // 300 maps to "ptn" and 302 to "pin". Other request codes, and any result other than
            // RESULT_OK, do nothing here.
            SettingActionHandler(this, 9)(EasyLoginChange(if (requestCode == 300) "ptn" else "pin", true))
        }
    }

    fun getBottomNavVisible(): Boolean {
        return true
    }

    fun getSwipeBackEnabled(): Boolean {
        return false
    }

    override fun reloadPage() {
        AppLog.debug("reload by intro data")
        // This is called for intro data: the view model refreshes first, and then every row of the
        // current adapter is redrawn.
        settingViewModel.refresh()
        (binding as ImageTextListBinding).listView.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each field is nullable and stays null if initViews made no subscription, so ?. skips it.
        pushSubscription?.dispose()
        themeSubscription?.dispose()
        langSubscription?.dispose()
        permissionSubscription?.dispose()
        cacheSubscription?.dispose()
        logoutSubscription?.dispose()
        introSubscription?.dispose()
        bannerSubscription?.dispose()
        easyLoginSubscription?.dispose()
        bluetoothSubscription?.dispose()
    }


    override fun onResume() {
        super.onResume()
        val lang = languageCode()
        // Only zh_CN gets its own page identity. ko_KR and every other language set the same one.
        if (lang == "ko_KR"){
            CyviRoCore.setPageIdentity("00002687")
        }else{
            if (lang == "zh_CN"){
                CyviRoCore.setPageIdentity("01002685")
            }else{
                CyviRoCore.setPageIdentity("00002687")
            }
        }

        // refresh runs on every resume, after the page identity is set.
        settingViewModel.refresh()
    }

    /**
     * This asks the system for the app-level notification switch on each call.
     */
    fun isAppPushEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

    /** The marketing-push flag the push SDK stored with its last config. */
    fun isMktPushEnabled(): Boolean = PushUtil.getDataValue(TmsPushManager.context, "mkt_flag") == "Y"

    /**
     * The first call creates pushSettings.
     */
    fun isPushDontDistrub(): Boolean = pushSettings.pushDontDisturb

    /**
     * The result is cast with as, so a non-String result throws ClassCastException.
     */
    fun getPushStopTime(isStart: Boolean): String = SettingFunctionReference(0, this).invoke(isStart) as String

    /**
     * The result is cast with as, so a non-Boolean result throws ClassCastException.
     */
    fun getPermissionCheck(permission: String): Boolean = SettingFunctionReference(1, this).invoke(permission) as Boolean

    /**
     * versionName can be null, in which case an empty string is returned.
     */
    fun getAppVersion(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    /**
     * Index 2 resolves the resource id, and a non-String result throws ClassCastException.
     */
    fun getValuesStringRes(id: Int): String = SettingFunctionReference(2, this).invoke(id) as String
}
