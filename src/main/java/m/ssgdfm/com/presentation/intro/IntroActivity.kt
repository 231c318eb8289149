/*
 * Runs the startup screen. It clears session cookies unless the launch comes from a language
 * change, and when the China agreement flag is set it starts or updates CyviRoCore and push
 * registration. It then hands control to IntroViewModel: the activity observes the view model's
 * state and event streams and launches a coroutine tied to its lifecycle. launchMainActivity opens
 * MainActivity, copies selected extras over and finishes this screen.
 */
package m.ssgdfm.com.presentation.intro

import android.os.Bundle
import android.webkit.CookieManager
import androidx.lifecycle.coroutineScope
import app.ui.binding.WebPageBinding
import app.callbacks.BaseActivity
import app.callbacks.ConsumerAdapter
import callbacks.ViewModelOwnerProducer
import app.callbacks.ViewProviderFunction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import introflow.CookieRemovalCallback
import introflow.DeviceRegisteredCallback
import introflow.IntroLaunchBlock
import introflow.IntroLoginCallback
import introflow.IntroObserver
import introflow.IntroViewModel
import kotlinx.coroutines.launch
import kr.co.cyviro.insight.CyviRoCore
import app.log.AppLog
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.presentation.main.MainActivity
import app.common.PushManager2
import app.ui.LambdaAction
import util.ViewBinder
import androidx.lifecycle.ViewModelLazy

class IntroActivity : BaseActivity() {

    val dataInitializer = lazy(ViewProviderFunction(5, this@IntroActivity))

    /**
     * The first producer yields the ViewModelStore and the second the factory. The instance is
     * created on the first read of value and reused after that.
     */
    val viewModel =
        ViewModelLazy(
            IntroViewModel::class,
            ViewModelOwnerProducer(this@IntroActivity, 3),
            ViewModelOwnerProducer(this@IntroActivity, 2)
        )

    override fun inflateBinding() = WebPageBinding.inflate(layoutInflater)

    override fun onCreatedBinding(savedInstanceState: Bundle?) {
        // When the extra is "changeLanguage" the cookies are kept, so the web session survives.
        // Any other value, or no extra at all, clears them.
        if ("changeLanguage" != intent.getStringExtra("intent_extra_param")) {
            // A cookie failure is logged and reported to Crashlytics, and startup continues.
            try {
                CookieManager.getInstance().removeSessionCookies(CookieRemovalCallback())
            } catch (e: Exception) {
                AppLog.errorWithThrowable(e, e.localizedMessage)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        val application = SsgDfsApplication.application
        // Without the China agreement, all SDK and push setup is skipped, but the view model
        // observers below still run.
        if (ViewBinder.appState().isAgreedChina) {
            // On first launch the SDK is initialized with the current language and the intent.
            // Later launches only pass the intent to checkReferrer.
            if (!CyviRoCore.checkCyviroSDKInitState()) {
                val language = languageCode()
                AppLog.debug("WISE_TRACK_LANG:$language")
                CyviRoCore.putFirstInitData("service_lang", language)
                CyviRoCore.initWithIntent(this, intent)
            } else {
                CyviRoCore.checkReferrer(intent)
            }

            PushManager2.applicationLazy
            PushManager2.registerPushTokens()
            PushManager2.loginCustomer("", IntroLoginCallback.INSTANCE)
            PushManager2.requestDeviceCert(
                DeviceRegisteredCallback(
                    0, this, IntroActivity::class.java,
                    "onSuccessDeviceRegistered", "onSuccessDeviceRegistered()V", 0
                )
            )
        }

        (viewModel.value as IntroViewModel).introState.observe(this, IntroObserver(0, this))
        (viewModel.value as IntroViewModel).introEvent.observe(
            this,
            ConsumerAdapter(
                LambdaAction(9, this), 19
            )
        )

        // The coroutine is bound to lifecycle.coroutineScope, which is cancelled when the activity
        // is destroyed.
        lifecycle.coroutineScope.launch(block = IntroLaunchBlock(this@IntroActivity, null))
    }

    fun launchMainActivity() {
        val intent = android.content.Intent(this, MainActivity::class.java)
        val application = SsgDfsApplication.application
        // With the flag set, FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
        // MainActivity in the task instead of stacking a new one on top.
        if (ViewBinder.appState().launchFlag) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Each of url, noti_title and noti_msg is forwarded only when present and non-blank. For
        // example, a noti_title of " " is dropped, so MainActivity finds no such extra.
        val stringExtra = getIntent().getStringExtra("url")
        if (stringExtra != null && !stringExtra.isBlank()) {
            intent.putExtra("url", stringExtra)
        }

        val stringExtra2 = getIntent().getStringExtra("noti_title")
        if (stringExtra2 != null && !stringExtra2.isBlank()) {
            intent.putExtra("noti_title", stringExtra2)
        }

        val stringExtra3 = getIntent().getStringExtra("noti_msg")
        if (stringExtra3 != null && !stringExtra3.isBlank()) {
            intent.putExtra("noti_msg", stringExtra3)
        }

        startActivity(intent)
        // Finishing removes this screen, so Back from MainActivity does not return to it.
        finish()
    }

    /** The push device certificate is done (PushManager2.requestDeviceCert). */
    fun onSuccessDeviceRegistered() {
        AppLog.debug("push device registered")
    }

    override fun onPause() {
        super.onPause()
        // Passing 0, 0 requests no enter or exit animation for the pending transition.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val CODE = 0
    }
}
