package app.callbacks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.common.AppPrefs
import app.ui.refresh.BannerRefreshHeader
import app.ui.binding.ToolbarBinding
import app.webbridge.IntroHolder
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.data.intro.ImgBannerRefreshData
import m.ssgdfm.com.data.intro.PullToRefresh
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Base of the screens inside the app frame ([rootBinding]: floating banner and buttons, refresh,
 * progress and the popup-window controls); the page's own binding goes into its content area.
 */
abstract class BaseActivity2 : AppCompatActivity() {
    lateinit var binding: ViewBinding
    lateinit var rootBinding: ToolbarBinding

    /** The loading dialog the screen shows, if any. */
    var loadingDialog: Dialog? = null

    /** Released when the screen is destroyed. */
    val disposables = CompositeDisposable()

    abstract fun inflateBinding(): ViewBinding

    abstract fun initViews(savedInstanceState: Bundle?)

    /** When true, back first goes to [handleBackPress], which returns true once it used the key. */
    open val handlesBackPress: Boolean
        get() = false

    open fun handleBackPress(): Boolean = false

    open fun hasLoadingEnabled(): Boolean = false

    open fun isFullScreen(): Boolean = false

    open fun isLightStatusBar(): Boolean = false

    open fun reloadPage() {}

    /** Called once a loaded intro has been stored in [IntroHolder]. */
    open fun onIntroLoaded() {}

    /** The intro's pull-to-refresh banner; null while no intro is loaded. */
    fun pullToRefresh(): PullToRefresh? = IntroHolder.intro?.pullToRefresh

    /** Takes the push popup out of the frame's bottom container, which stays shown for the next push's popup. */
    fun hidePopup(hide: Boolean) {
        rootBinding.bottomContainer.removeAllViews()
    }

    private val prefs by lazy { AppPrefs(this) }

    fun appPrefs(): AppPrefs = prefs

    fun languageCode(): String = prefs.localeLanguage.ifEmpty { Locale.getDefault().toString() }

    fun locale(): String = languageCode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootBinding = ToolbarBinding.inflate(layoutInflater)
        binding = inflateBinding()
        rootBinding.contentContainer.addView(binding.root)
        setContentView(rootBinding.root)
        // the pull-to-refresh header (its pulls update the time-since label) and the refresh: reload, then complete
        val header = HomeSupplier(this, 0).invoke() as BannerRefreshHeader
        header.setRefreshTime { HomeSupplier(this, 1).invoke() }
        rootBinding.ehRefresh.setHeaderView(header)
        // the intro's banner in the header (none: the header's own height) over a second floor; a tap on the
        // banner or a pull into the second floor ticks HomeEventHandler kind 1
        header.setOnRefreshClick { bannerTick() }
        header.measure(0, 0)
        header.bindBanner(pullToRefresh()?.run { ImgBannerRefreshData(type, imgUrl, linkUrl) }, header.measuredHeight)
        rootBinding.ehRefresh.isDisabledTwoLevelRefresh = pullToRefresh() == null
        rootBinding.ehRefresh.setOnRefreshListener(object : TwoLevelSmoothRefreshLayout.OnRefreshListener {
            override fun onRefreshing() { reloadPage(); HomeSupplier(this@BaseActivity2, 2).invoke() }
            override fun onTwoLevelRefreshBegin() = bannerTick()
        })
        initViews(savedInstanceState)
    }

    /** HomeEventHandler kind 1 on a timer tick: the banner's link opens on the main screen, or the refresh completes. */
    private fun bannerTick() {
        disposables.add(Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { HomeEventHandler(this, 1)(it) })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (handlesBackPress && handleBackPress()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        /** The main page has finished loading once: later launches of the main screen bring it to the top. */
        @JvmStatic
        fun start() {
            SsgDfsApplication.application.launchFlag = true
        }
    }
}
