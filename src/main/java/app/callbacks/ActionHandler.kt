/*
 * Routes one-argument callbacks from many screens through a single class. The constructor fixes an
 * integer type plus two untyped values, owner and subject, and invoke casts them to whatever that
 * type needs before acting. The cases cover handing over a file, warning dialogs, banner and
 * push-message navigation, torch and voice-search screen updates, push-agreement and easy-login
 * settings, server switching, and removing a posted Runnable from a handler. The argument p1
 * carries the event result, such as a grant flag, a user record or a response; cases that need
 * none ignore it. Every branch returns Unit except the early exit in case 11, which returns null.
 */
package app.callbacks

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AuthCallback
import app.auth2.UserApiService
import app.common.PushManager2
import androidx.core.content.ContextCompat
import app.config.ChangeServerDialogFragment
import app.config.exitAppCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.DismissingClickListener
import app.dialog3.CommonDialog
import app.dispatch.HandlerDispatcher
import app.landing.ExternalBrowserRequest
import app.landing.PermissionRequest
import app.lock.EasyLoginChange
import app.lock.UmidCrypto
import app.lock.SettingDialogClickListener
import app.lock.SettingLazyAction
import app.lock.TimeFormatter
import app.makeup.FinishOnClickListener
import app.makeup.MakeupFragment
import app.message.PushLogManager
import app.navigation.Navigator
import app.presentation.handlers.EasyLoginDialogListener
import app.presentation.handlers.KakaoLoginCallback
import app.push.holder.PushItemViewHolder
import app.push.model.PushLocalItem
import app.push.text.ShortTextAdapter
import app.session.SessionStore
import app.analytics.Analytics
import app.log.AppLog
import app.ui.binding.ImageTextListBinding
import app.ui.binding.ScannerBinding
import m.ssgdfm.com.databinding.DialogChangeServerBinding
import app.ui.binding.VoiceSearchBinding
import app.webbridge.AppPreferences
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.User
import com.kakao.sdk.user.model.UserServiceTerms
import com.drataro.sdk.api.request.ReadMsg
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Lambda
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.data.AgreeAppPushResponse
import m.ssgdfm.com.data.VoiceGuideText
import m.ssgdfm.com.data.intro.FloatingBanner
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.pushList.PushListActivity
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity
import m.ssgdfm.com.presentation.search.voice.VoiceSearchActivity
import m.ssgdfm.com.presentation.setting.SettingActivity
import m.ssgdfm.com.utils.PushType

/**
 * Single-argument callback shared by several screens; [type] selects the action that runs.
 */
class ActionHandler(
    @JvmField val type: Int,
    @JvmField val owner: Any?,
    @JvmField val subject: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Each case casts owner, subject and p1 with plain as. A type paired with the wrong values
     * fails with ClassCastException at the first mismatching cast, and nothing here catches it.
     */
    override fun invoke(p1: Any?): Any? {
        // Every dialog built below (cases 1, 3, 10 and 11) shares this one-button style.
        val dialogType = CommonDialog.CommonDialogType.OneButton
        when (type) {
            // Case 0 ignores p1 and calls the stored function with the stored file.
            0 -> {
                (owner as Function1<File, *>).invoke(subject as File)
                return Unit
            }
            1 -> {
                // Case 1 shows a warning with the photo failure text. Its OK button goes through a
                // DismissingClickListener that wraps a FinishOnClickListener bound to the
                // MakeupFragment.
                val context: Context = owner as androidx.fragment.app.FragmentActivity
                val clickListener = FinishOnClickListener(subject as MakeupFragment, 1)
                val dialog = CommonDialog(context, dialogType, false)
                dialog.showSubtitle(context.getString(R.string.photo_uninstall_failed))
                dialog.showTitle(context.getString(R.string.common_dialog_title_warning))
                val title = context.getString(R.string.dialog_button_ok)
                val dismissingListener = DismissingClickListener(clickListener, 1)
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, title, dismissingListener)
                dialog.show()
                return Unit
            }
            2 -> {
                // Case 2 ignores p1. The banner click is logged first, with an empty string sent
                // when bNo is null, so the event is recorded even when there is no link.
                val banner = owner as FloatingBanner
                val bannerNo = banner.bNo
                Analytics.sendEvent("MM", "M2103001951", "BN001", bannerNo ?: "")
                val linkUrl = banner.linkUrl
                val activity = subject as MainActivity
                // A null or empty link only shows a toast built from ValueSupplier.noLinkSupplier.
                // Otherwise the link is made absolute with BaseUrl.toFullUrl and then goes either
                // to an external browser request (isOutLink) or into the activity's web view.
                if (linkUrl != null && linkUrl.length != 0) {
                    if (banner.isOutLink) {
                        Navigator.navigate(activity, ExternalBrowserRequest(BaseUrl.toFullUrl(linkUrl)))
                    } else {
                        activity.getWebView().loadUrl(BaseUrl.toFullUrl(linkUrl))
                    }
                } else {
                    com.bumptech.glide.ViewHelpers.showToast(activity, ValueSupplier.noLinkSupplier)
                }
                return Unit
            }
            3 -> {
                // Case 3 receives the grant result of an easy-login permission check in p1, and
                // subject is the URL to log in with.
                val granted = p1 as Boolean
                val activity = owner as MainActivity
                val url = subject as String
                // When permission is refused, OK is wired to EasyLoginDialogListener with the URL
                // and mode 0; case 11 builds the same dialog with mode 1 and an EasyLoginChange
                // instead.
                if (!granted) {
                    val dialog = CommonDialog(activity, dialogType, false)
                    dialog.showSubtitle(activity.getString(R.string.setting_dialog_easy_setting_description))
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.dialog_button_ok),
                        EasyLoginDialogListener(url, activity, 0),
                    )
                    dialog.show()
                } else {
                    activity.loginByEasyType(url)
                }
                return Unit
            }
            4 -> {
                // Case 4 receives the fetched user record. It then requests the service terms,
                // whose result goes to a MultiLoaderFactory of mode 3 wrapping a
                // KakaoLoginCallback that already holds the activity, the token from subject and
                // this user.
                val user = p1 as User
                AppLog.debug("\uc0ac\uc6a9\uc790 \uc815\ubcf4 \uc131\uacf5 " + user)
                val service = UserApiService.instance
                val loginCallback = KakaoLoginCallback(owner as MainActivity, subject as OAuthToken, user, 0)
                service.userApi.serviceTerms(null).enqueue(app.loader.MultiLoaderFactory(3, loginCallback) as retrofit2.Callback<UserServiceTerms>)
                return Unit
            }
            5 -> {
                // Case 5 reads the pending messages from PushManager2 and stores them on the
                // activity before filtering them by the PushType held in subject.
                val pushList = PushManager2.pendingMessages as List<PushLocalItem>
                val activity = owner as PushListActivity
                activity.pushItems = pushList
                activity.applyFilter(subject as PushType, pushList)
                return Unit
            }
            6 -> {
                // Case 6 sends two read requests for the same msgId, one through ReadMsg and one
                // through PushLogManager, with AuthCallback modes 3 and 2.
                val item = owner as PushLocalItem
                val msgId = item.msgId
                ReadMsg(PushManager2.application).request(msgId, AuthCallback(msgId, 3))
                PushLogManager(PushManager2.application).requestReadMessage(msgId, AuthCallback(msgId, 2)::response)
                // PushManager2.doubleClicked is set to true on every tap, whether or not the item
                // has a link.
                PushManager2.doubleClicked = true
                val link = item.link
                // Only a non-empty link navigates, as a full URL.
                if (link != null && link.length > 0) {
                    val fullUrl = BaseUrl.toFullUrl(link)
                    val context = (subject as PushItemViewHolder).itemView.context
                    Navigator.navigate(context, PermissionRequest(Landing.MAIN, fullUrl))
                }
                return Unit
            }
            7 -> {
                // Case 7 toggles the scanner torch and swaps the icon. The flag is flipped only
                // after the branch, so the branch acts on the state before the tap: if the flag
                // was true, the torch is turned off and the flag becomes false.
                val activity = owner as BarcodeActivity
                val binding = subject as ScannerBinding
                if (activity.isTorchOn) {
                    binding.scannerView.setTorchOff()
                    binding.secondImage.setImageDrawable(ContextCompat.getDrawable(activity, 2131230870))
                } else {
                    binding.scannerView.setTorchOn()
                    binding.secondImage.setImageDrawable(ContextCompat.getDrawable(activity, 2131230871))
                }
                activity.isTorchOn = !activity.isTorchOn
                return Unit
            }
            8 -> {
                // Case 8 receives guide text. Null keywords become empty strings and are then
                // dropped, so a list of "a", null and "" yields just "a".
                val guide = p1 as VoiceGuideText?
                if (guide != null) {
                    val keywords = guide.keywordList
                        ?.map { keyword -> keyword.keyword ?: "" }
                        ?.filter { keyword -> keyword.length > 0 }
                        ?.toMutableList()
                    // A null guide or a null keyword list leaves both the owner list and the
                    // adapter untouched. Otherwise the owner list is refilled with copies, and the
                    // adapter gets the new list itself, so the two hold equal but separate lists.
                    if (keywords != null) {
                        val list = owner as MutableList<String>
                        list.clear()
                        list.addAll(keywords)
                        val binding = (subject as VoiceSearchActivity).binding as VoiceSearchBinding
                        val adapter = binding.resultList.adapter as ShortTextAdapter
                        adapter.items = keywords
                        adapter.notifyDataSetChanged()
                    }
                }
                return Unit
            }
            9 -> {
                // Case 9 starts speech recognition first and then switches the screen from the mic
                // and empty views to the status view with the listening text.
                val activity = owner as VoiceSearchActivity
                activity.speechRecognizer().startListening(activity.recognizerIntent.value as Intent)
                val binding = subject as VoiceSearchBinding
                binding.micView.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
                binding.statusView.visibility = View.VISIBLE
                val status = activity.getString(R.string.voice_search_listening)
                val statusView = binding.statusText
                statusView.text = status
                statusView.setTextColor(ContextCompat.getColor(activity, 2131099713))
                // The adapter is refreshed only when it is a ShortTextAdapter. The
                // layout animation runs either way.
                val rv = binding.resultList
                (rv.adapter as? ShortTextAdapter)?.let { adapter ->
                    adapter.items = activity.keywords
                    adapter.notifyDataSetChanged()
                }
                rv.scheduleLayoutAnimation()
                return Unit
            }
            10 -> {
                // Case 10 receives the grant result in p1. The UmidCrypto in owner supplies
                // isAgreed, which drives every choice below.
                val granted = p1 as Boolean
                val agreement = owner as UmidCrypto
                if (granted) {
                    // When userData is null the saved flag is skipped, but the g7 goal (agreed) or
                    // g8 goal (not agreed) is still set and sent.
                    AppPreferences.userData?.agreeAppPushYn = if (agreement.isAgreed) "Y" else "N"
                    val activity = subject as SettingActivity
                    CyviRoCore.setGoal(if (agreement.isAgreed) "g7" else "g8", 1.0)
                    CyviRoCore.sendTransaction()
                    val updateAction = SettingLazyAction(0, activity, agreement)
                    val agreed = agreement.isAgreed
                    // The update action runs at once only when agreed. In both cases it is also
                    // handed to the dialog's OK listener together with the agreed flag.
                    if (agreed) {
                        updateAction.invoke()
                    }
                    val dialog = CommonDialog(activity, dialogType, false)
                    val description = activity.getString(
                        if (agreed) {
                            R.string.setting_dialog_push_on_description
                        } else {
                            R.string.setting_dialog_push_off_description
                        },
                    )
                    // The description string takes one format argument, filled with the current
                    // date from the activity's lazy date formatter.
                    val formatted = (activity.dateFormat.value as SimpleDateFormat).format(Date())
                    dialog.showSubtitle(String.format(description, formatted))
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.dialog_button_ok),
                        SettingDialogClickListener(0, updateAction, agreed),
                    )
                    dialog.show()
                }
                // This check sits outside the grant branch, so a not-agreed state turns
                // notifications off through PushManager2 even when permission was refused.
                if (!agreement.isAgreed) {
                    PushManager2.updateNotiSetting(false, TimeFormatter.BOOLEAN_CONSUMER)
                }
                return Unit
            }
            11 -> {
                // Case 11 is the settings-screen version of case 3. When permission is granted, it
                // reloads the setting items and refreshes the whole list.
                val granted = p1 as Boolean
                val activity = owner as SettingActivity
                if (!granted) {
                    val dialog = CommonDialog(activity, dialogType, false)
                    dialog.showSubtitle(activity.getString(R.string.setting_dialog_easy_setting_description))
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.dialog_button_ok),
                        EasyLoginDialogListener(subject as EasyLoginChange, activity, 1),
                    )
                    dialog.show()
                } else {
                    activity.settingViewModel.loadItems()
                    // If the list has no adapter, the method returns null instead of Unit, and
                    // there is nothing to refresh.
                    val adapter = (activity.binding as ImageTextListBinding).listView.adapter ?: return null
                    adapter.notifyDataSetChanged()
                }
                return Unit
            }
            12 -> {
                // Case 12 receives a row position as a Number. It reloads all items but refreshes
                // only that row, and does nothing to the list when the adapter is null.
                val position = (p1 as Number).toInt()
                (owner as SettingActivity).settingViewModel.loadItems()
                (subject as RecyclerView).adapter?.notifyItemChanged(position)
                return Unit
            }
            13 -> {
                // Case 13 shows a toast with rstMsg only on failure. The owner callback is called
                // in both cases with the success flag.
                val response = p1 as AgreeAppPushResponse
                if (!response.isSuccessFull) {
                    val runnable = ToastRunnable(response.rstMsg, 3)
                    com.bumptech.glide.ViewHelpers.showToast(subject as Context, runnable)
                }
                (owner as Function1<Boolean, *>).invoke(response.isSuccessFull)
                return Unit
            }
            14 -> {
                // Case 14 navigates from the dialog's context to the main landing with the URL in
                // subject made absolute.
                val context = (owner as CommonDialog).context
                Navigator.navigate(
                    context,
                    PermissionRequest(Landing.MAIN, BaseUrl.toFullUrl(subject as String)),
                )
                return Unit
            }
            15 -> {
                // Case 15 maps the checked radio button to a server key. Any other id, including
                // -1 when nothing is checked, maps to "prd".
                val id = (owner as DialogChangeServerBinding).rgServer.checkedRadioButtonId
                val serverId = when (id) {
                    R.id.rb_dev1 -> "dev"
                    R.id.rb_dev2 -> "dev2"
                    R.id.rb_dev3 -> "dev3"
                    R.id.rb_dev4 -> "dev4"
                    R.id.rb_local -> "loc"
                    R.id.rb_stg1 -> "stg"
                    R.id.rb_stg2 -> "stg2"
                    else -> "prd"
                }
                // The session is cleared before the new server is saved. The dialog is then
                // dismissed, and the exit coroutine is launched on the Default dispatcher.
                SessionStore.getInstance().clear(null)
                BaseUrl.saveNewServer(serverId)
                val fragment = subject as ChangeServerDialogFragment
                fragment.dismiss()
                CoroutineScope(Dispatchers.Default).launch(
                    block = exitAppCoroutine(fragment),
                )
                return Unit
            }
            else -> {
                (owner as HandlerDispatcher).handler.removeCallbacks(subject as Runnable)
                return Unit
            }
        }
    }
}
