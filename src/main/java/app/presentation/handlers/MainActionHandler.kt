package app.presentation.handlers

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.androidrx.MainSchedulers
import app.authcode.AccountAuthSource
import app.authcode.AuthCodeClients
import app.authcode.AuthCodeCompanion
import app.authcode.AuthCodeHolder
import app.authcode.TalkAuthSource
import app.authretry.AuthRetryHandler
import app.callbacks.ActionHandler
import app.callbacks.ConsumerAdapter
import app.common.PushManager2
import app.dialog3.CommonDialog
import app.dispatch.ResultDispatcher
import app.errors.FatalErrors
import app.lambdas.RxLambdas
import app.log.AppLog
import app.observers.ConsumerObserver
import app.rxsource.FlowAdapter
import app.rxsource.RetryingFlow
import app.rxsource.RetryingSingle
import app.schedulers.IoSchedulers
import app.userrx.TokenIssuer
import app.userrx.UserRxClientFactory
import app.userrx.UserRxClientHolder
import app.webbridge.IntroHolder
import com.kakao.sdk.auth.model.OAuthToken
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.observable.D_2
import io.reactivex.internal.operators.single.b_2
import io.reactivex.internal.operators.single.d_2
import io.reactivex.internal.operators.single.e_2
import io.reactivex.internal.operators.single.f_2
import java.io.File
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.MainActivity
import app.dialog3.CommonDialog.CommonDialogType

/**
 * One class serves several callbacks. `action` picks the branch in invoke, and p1 must have the
 * type that branch casts to, or a ClassCastException is thrown.
 */
class MainActionHandler(
    val activity: MainActivity,
    val action: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Branch 2 returns the login single without subscribing, so nothing runs until the caller
        // subscribes. Every other branch returns Unit.
        return when (action) {
            0 -> {
                // The Boolean is only cast and never read. The alarm script depends only on
                // PushManager2.hasUnread.
                p1 as Boolean
                val alarm: String = if (PushManager2.hasUnread) {
                    "newAlramOn()"
                } else {
                    "newAlramOff()"
                }
                ResultDispatcher.evaluate(activity.webView, alarm)
                Unit
            }

            1 -> {
                val value = p1 as Boolean
                // A false argument does nothing. The exit dialog is only shown on true.
                if (value) {
                    val dialog = CommonDialog(
                        activity,
                        CommonDialogType.TwoButton,
                        false
                    )
                    // When IntroHolder.intro is null, both the image and the link arguments are
                    // null.
                    dialog.showContent(
                        IntroHolder.intro?.imgExitPopup(activity.languageCode),
                        IntroHolder.intro?.linkExitPopup(activity.languageCode)
                    )

                    dialog.showSubtitle(activity.getString(R.string.is_going_dislikes))
                    dialog.showTitle(activity.getString(R.string.wonna_exit))
                    dialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(R.string.no),
                        NegativeButtonListener(3)
                    )
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.yes),
                        DialogClickListener(activity, 1)
                    )
                    dialog.show()
                }
                Unit
            }

            2 -> {
                val available = p1 as Boolean
                val context = activity
                // Builds the Kakao login single: KakaoTalk app when available, Kakao account otherwise.
                val single = if (available) {
                    UserRxClientFactory.get(UserRxClientHolder.holder)
                    val authCompanion = AuthCodeHolder.companion
                    // A new verifier is made for each login attempt. That same instance goes to
                    // the auth source and to TokenIssuer, so both must keep receiving the one
                    // value.
                    val codeVerifier = AuthCodeCompanion.newCodeVerifier()
                    val authClient = AuthCodeClients.get(authCompanion)
                    val authSource = TalkAuthSource(authClient, context, 10012, null, null, codeVerifier, null)
                    val created = D_2(1, authSource)
                    val mapped = b_2(created, RxLambdas(23), 0)
                    val handled = b_2(mapped, RxLambdas(24), 1)
                    val scheduler = IoSchedulers.io
                    // Throws NullPointerException with "scheduler is null" before any source is
                    // subscribed if IoSchedulers.io is null.
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                    val subscribed = b_2(handled, scheduler, 2)
                    d_2(subscribed, TokenIssuer(codeVerifier, 0), 0)
                } else {
                    UserRxClientFactory.get(UserRxClientHolder.holder)
                    val authCompanion = AuthCodeHolder.companion
                    val codeVerifier = AuthCodeCompanion.newCodeVerifier()
                    val authClient = AuthCodeClients.get(authCompanion)
                    val authSource = AccountAuthSource(
                        authClient,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        codeVerifier,
                        context,
                        false,
                        null
                    )
                    val created = D_2(1, authSource)
                    val mapped = b_2(created, RxLambdas(23), 0)
                    val handled = b_2(mapped, RxLambdas(24), 1)
                    val scheduler = IoSchedulers.io
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                    val subscribed = b_2(handled, scheduler, 2)
                    d_2(subscribed, TokenIssuer(codeVerifier, 1), 0)
                }
                single
            }

            3 -> {
                val oauthToken = p1 as OAuthToken?

                AppLog.debug("로그인 성공 accessToken:" + (if (oauthToken != null) "****" else null))

                // A null token requests nothing and just returns Unit.
                if (oauthToken != null) {
                    val disposables = activity.disposables
                    val client = UserRxClientFactory.get(UserRxClientHolder.holder)
                    // Requests the user profile, retried through the auth operations when needed.
                    val me = client.userApi.me(true, null)
                    val mapped = d_2(me, com.google.firebase.crashlytics.internal.send.a(7), 2)
                    val checked = b_2(mapped, com.google.firebase.crashlytics.internal.send.a(8), 0)
                    val handled = b_2(checked, com.google.firebase.crashlytics.internal.send.a(9), 1)
                    val authOperations = client.authOperations
                    val retryHandler = AuthRetryHandler(authOperations, 0)
                    val flow = FlowAdapter(2, handled)
                    val retryingFlow = RetryingFlow(flow, retryHandler, 1)
                    val retrying = RetryingSingle(retryingFlow)
                    val ioScheduler = IoSchedulers.io
                    ObjectHelper.requireNonNull(ioScheduler, "scheduler is null")
                    val mainScheduler = MainSchedulers.mainThread()
                    // The profile result goes to ActionHandler(4) together with this activity and
                    // the token. Errors go to RxLambdas(9).
                    val onSuccess = ConsumerAdapter(ActionHandler(4, activity, oauthToken), 23)
                    val onError = RxLambdas(9)
                    val observer = ConsumerObserver(onSuccess, onError)
                    // Subscribes on the io scheduler and delivers the result on the main thread.
                    try {
                        // A NullPointerException is rethrown unchanged. Any other throwable is
                        // first checked by FatalErrors.throwIfFatal, then wrapped as a
                        // NullPointerException with the original as its cause.
                        val observeOnObserver = e_2(observer, mainScheduler)
                        try {
                            val subscribeOnObserver = f_2(observeOnObserver, retrying)
                            observeOnObserver.b(subscribeOnObserver)
                            val disposable = ioScheduler.scheduleDirect(subscribeOnObserver)
                            val task = subscribeOnObserver.b
                            DisposableHelper.b(task, disposable)
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            FatalErrors.throwIfFatal(e)
                            val failure = NullPointerException("subscribeActual failed")
                            failure.initCause(e)
                            throw failure
                        }
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        FatalErrors.throwIfFatal(e)
                        val failure = NullPointerException("subscribeActual failed")
                        failure.initCause(e)
                        throw failure
                    }
                    // The observer is only tracked after subscribing succeeds. If subscribing
                    // throws, it is never added to the activity's disposables.
                    disposables.add(observer)
                }
                Unit
            }

            4 -> {
                val uri = p1 as Uri
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // The content resolver may return no MIME type. The intent then carries the
                    // URI with a null type.
                    setDataAndType(uri, activity.contentResolver.getType(uri))
                    // Without this grant the receiving app cannot read the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // With no matching app, this falls back to the downloads folder instead of letting
                // startActivity throw ActivityNotFoundException.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    MainActivity.openDownloadsFolder(activity)
                }
                Unit
            }

            5 -> {
                val file = p1 as File
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // Throws IllegalArgumentException if the file lies outside the paths
                    // configured for the "<package>.fileprovider" authority. The authority string
                    // must match the provider declared for this app.
                    val contentUri: Uri = FileProvider.getUriForFile(
                        activity,
                        "${activity.packageName}.fileprovider",
                        file
                    )
                    setDataAndType(contentUri, activity.contentResolver.getType(contentUri))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    MainActivity.openDownloadsFolder(activity)
                }
                Unit
            }

            else -> {
                // Every action outside 0 to 5 lands here. Logout only happens when p1 is true.
                val value = p1 as Boolean
                if (value) {
                    PushManager2.logoutUser("", MainActivityCallback(activity, 2))
                }
                Unit
            }
        }
    }
}
