package app.presentation.handlers

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import app.callbacks.ActionHandler
import app.callbacks.ConsumerAdapter
import app.common.PushManager2
import app.dialog3.CommonDialog
import util.ResultDispatcher
import app.log.AppLog
import app.auth2.RxUserApiService
import app.rxerrors.RxErrorHandler
import io.reactivex.Single
import retrofit2.HttpException
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import app.webbridge.IntroHolder
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.rx.rx
import java.io.File
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.MainActivity
import app.dialog3.CommonDialog.CommonDialogType

class MainActionHandler(
    val activity: MainActivity,
    val action: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Behavior is chosen by the action code fixed at construction. Each branch casts p1 to the
     * type it expects, so a mismatched argument throws ClassCastException. Every branch returns
     * Unit except action 2, which returns an unsubscribed Single.
     */
    override fun invoke(p1: Any?): Any? {
        return when (action) {
            // The argument is only cast. The alarm state comes from PushManager2.hasUnread.
            0 -> {
                p1 as Boolean
                val alarm: String = if (PushManager2.hasUnread) {
                    "newAlramOn()"
                } else {
                    "newAlramOff()"
                }
                ResultDispatcher.evaluateJs(activity.getWebView(), alarm)
                Unit
            }

            1 -> {
                val value = p1 as Boolean
                // False does nothing. The dialog is shown only for true.
                if (value) {
                    val dialog = CommonDialog(
                        activity,
                        CommonDialogType.TwoButton,
                        false
                    )
                    // When IntroHolder.intro is null, both the image and the link passed are null.
                    dialog.showContent(
                        IntroHolder.intro?.imgExitPopup(activity.languageCode()),
                        IntroHolder.intro?.linkExitPopup(activity.languageCode())
                    )

                    dialog.showSubtitle(activity.getString(R.string.is_going_dislikes))
                    dialog.showTitle(activity.getString(R.string.wonna_exit))
                    dialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(R.string.no),
                        DismissDialogListener(3)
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

            // The returned Single does nothing until the caller subscribes to it.
            2 -> {
                val available = p1 as Boolean
                val context = activity
                // Builds the Kakao login single: KakaoTalk app when available, Kakao account otherwise.
                val single = if (available) {
                    UserApiClient.rx.loginWithKakaoTalk(context)
                } else {
                    UserApiClient.rx.loginWithKakaoAccount(context)
                }
                single
            }

            3 -> {
                // A null token skips the profile request, and the branch returns Unit.
                val oauthToken = p1 as OAuthToken?

                AppLog.debug("로그인 성공 accessToken:" + (if (oauthToken != null) "****" else null))

                if (oauthToken != null) {
                    val disposables = activity.disposables
                    val client = RxUserApiService()
                    // Requests the user profile; a failed response reaches onError as an HttpException.
                    val me = client.userApi.me(true, null)
                    // fromCallable defers the blocking execute() until subscription, so the
                    // request runs on the io scheduler. Exceptions thrown by execute() also reach
                    // onError.
                    val retrying = Single.fromCallable { val response = me.execute(); response.body() ?: throw HttpException(response) }
                    val ioScheduler = Schedulers.io()
                    val mainScheduler = AndroidSchedulers.mainThread()
                    // The profile result goes to ActionHandler(4) together with this activity and
                    // the token. Errors go to RxErrorHandler(9).
                    val onSuccess = ConsumerAdapter(ActionHandler(4, activity, oauthToken), 23)
                    val onError = RxErrorHandler(9)
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    // Subscribes on the io scheduler and delivers the result on the main thread.
                    retrying.subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(observer)
                    // Adding the observer to the activity's disposables ties the subscription's
                    // disposal to that container.
                    disposables.add(observer)
                }
                Unit
            }

            4 -> {
                val uri = p1 as Uri
                // The MIME type comes from the content resolver. The read grant lets the receiving
                // app open the content uri.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, activity.contentResolver.getType(uri))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // If no installed app can handle the intent, the download folder is opened
                // instead.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    MainActivity.openDownloadFolder(activity)
                }
                Unit
            }

            5 -> {
                val file = p1 as File
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // The authority must match a FileProvider declared as
                    // "<package>.fileprovider". getUriForFile throws IllegalArgumentException for
                    // a file outside that provider's configured paths.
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
                    MainActivity.openDownloadFolder(activity)
                }
                Unit
            }

            else -> {
                // Every action code not matched above reaches this branch. Logout runs only for
                // true and passes an empty string as the first argument.
                val value = p1 as Boolean
                if (value) {
                    PushManager2.logoutUser("", MainActivityCallback(activity, 2))
                }
                Unit
            }
        }
    }
}
