/*
 * Sets up process-wide state at startup. It keeps a static reference to itself and starts Firebase
 * crash reporting. Only when the China consent preference is true does it set a data-store
 * observer and register the WeChat and Kakao SDKs. On API 28 and later it gives WebView a
 * per-process data directory, allows WebView debugging outside production, attaches log sinks,
 * forces light mode and prepares the WebView user agent. Screens share a few mutable flags through
 * the static application reference.
 */
package m.ssgdfm.com

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import callbacks.LogSink
import callbacks.SourceObserver
import com.google.android.gms.internal.measurement.DeviceChecks
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.sdk.common.KakaoSdk
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.AppPrefs
import app.log.AppLog
import m.ssgdfm.com.api.BaseUrl
import store.DataStore
import webbridge.UserAgentHolder
import java.io.File

class SsgDfsApplication : Application() {

    companion object {
        /**
         * Assigned in the instance initializer, so it is set as soon as Android constructs the
         * Application, before onCreate; reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var application: SsgDfsApplication

        @JvmStatic
        val isRunningForeground: Boolean
            get() {
                // Recomputed on every read: getMyMemoryState fills this fresh info with the
                // current process's importance, and the result is true only for the two importance
                // codes tested below, logged each time.
                val info = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(info)

                return ((info.importance == 100) || (info.importance == 200)).also {
                    AppLog.debug("isRunningForeground:$it")
                }
            }
    }

    init {
        application = this
    }

    private val wechatAppId: String by lazy {
        "WECHAT_APP_ID"
    }

    /**
     * Stays null unless initSdks has run, so every caller must handle null.
     */
    var wxApi: IWXAPI? = null

    private val configModule: AppPrefs by lazy {
        AppPrefs(this)
    }

    var chinaMode = false

    /**
     * 중국판 동의 여부 >> 동의 하지 않은 경우 SDK 사용 안함
     */
    val isAgreedChina: Boolean
        get() = configModule.prefs.getBoolean("key_agree_china", false)

    var nightModeSet: Boolean = false

    /** The main screen is running (its page has loaded once): launches bring it to the top. */
    @JvmField var mainRunning: Boolean = false
    /**
     * Alias with no storage of its own: reads and writes go straight to mainRunning.
     */
    var launchFlag: Boolean
        get() = mainRunning
        set(value) { mainRunning = value }

    /** Set once the floating banner was closed by its close dot: the one flag [nightModeSet] names. */
    var fabClosed: Boolean
        get() = nightModeSet
        set(value) { nightModeSet = value }

    /** Whether the main screen shows its history-back button (a page opened in the popup window). */
    var debugMode: Boolean = false

    override fun onCreate() {
        super.onCreate()

        // Firebase is started first because the catch blocks later in this method report through
        // Crashlytics.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        //중국판 동의 여부 >> 동의 한 경우 SDK 사용
        if (isAgreedChina) {
            initSdks()
        }

        // WebView dataDirectory 설정 적용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android allows setDataDirectorySuffix only before WebView is first used in the
            // process, so this runs ahead of UserAgentHolder.initFrom. The main process is named
            // after the package and keeps the default directory, other processes use their own
            // name as suffix, and an unknown name leaves the default.
            try {
                var processName: String? = null
                val am = this.getSystemService(ACTIVITY_SERVICE)
                if (am is ActivityManager) {
                    processName =
                        am.runningAppProcesses.find { it.pid == Process.myPid() }?.processName
                }
                if (applicationContext.packageName != processName && processName != null) {
                    //프로세스가 달라질 경우 WebView 디렉토리 수정
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        //디버깅 목적 웹뷰 웹컨텐츠 디버깅 허용
        if (!BaseUrl.isPrd()) {
            try {
                WebView.setWebContentsDebuggingEnabled(true)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        AppLog.addListener(LogSink.ACRA)
        AppLog.addListener(LogSink.Firebase)

        //네트워크 연결 체크
        val isNetOn = DeviceChecks.isOnline(applicationContext)
        AppLog.debug("isNetworkAvailable $isNetOn")

        AppLog.debug("DefaultNightMode = " + AppCompatDelegate.getDefaultNightMode())
        // Any mode other than MODE_NIGHT_NO, including follow-system, is replaced, so the app
        // starts in light mode.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            // 낮모드로 변경
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        AppLog.debug("DefaultNightMode = " + AppCompatDelegate.getDefaultNightMode())

        // WebView의 userAgent 설정
        UserAgentHolder.initFrom(this)
    }

    /**
     * wechat 초기화
     */
    fun initSdks() {
        // onCreate calls this only after consent. Kakao's custom scheme is the app key with
        // "kakao" appended.
        DataStore.setObserver(SourceObserver())

        wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, true)
        wxApi?.run {
            AppLog.debug("WeChat registerApp: " + registerApp(wechatAppId))
        }

        val kakaoKey = getString(R.string.kakao_key)
        KakaoSdk.init(
            this,
            kakaoKey,
            customScheme = kakaoKey + "kakao")
    }

    /**
     * 디렉토리 진입 후 파일 삭제.
     */
    fun clearDirectory(dir: File?) {
        // A null dir falls back to cacheDir. Subdirectories are emptied recursively but not
        // removed, and only plain files are deleted; an exception ends the loop silently, leaving
        // later entries in place.
        val directory = dir ?: cacheDir ?: return
        val childFiles = directory.listFiles()
        if (!childFiles.isNullOrEmpty()) {
            try {
                for (i in childFiles.indices) {
                    if (childFiles[i].isDirectory) {
                        clearDirectory(childFiles[i])
                    } else {
                        childFiles[i].delete()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
