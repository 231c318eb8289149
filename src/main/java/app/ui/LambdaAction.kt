/*
 * Bundles many unrelated one-argument callbacks into one Function1. type picks the branch, and
 * target is cast to the class that branch needs, so a mismatched pairing fails with
 * ClassCastException. Only some branches use p1, as a URL, a data list, a Throwable or a range.
 * Branch 18 and the final else return a String, and every other branch returns Unit.
 */
package app.ui

import app.navigation.Navigator
import app.ui.binding.PushListBinding
import app.ui.binding.WebPageBinding
import app.makeup.CindyGoosToItemMapper
import app.makeup.ImagePreviewFragment
import app.makeup.MakeupViewModel
import app.makeup.adapter.MakeupAction
import app.makeup.adapter.MakeupChoice
import app.makeup.adapter.MakeupItem
import app.dialog.ConfirmDialogFragment
import app.dialog.InfoDialogFragment
import app.callbacks.DialogClickHandler
import app.landing.PermissionRequest
import app.presentation.handlers.DismissDialogListener
import util.ResultDispatcher
import app.timepicker.TimePickerSheet
import app.webview.CustomWebViewClient
import app.webview.StoragePermissionMessage
import app.layout.LayoutHost
import app.sheet.BarcodeInputDialog
import app.dialog3.CommonDialog
import app.dialog2.ServerErrorDialog
import app.config.ChangeServerDialogFragment
import app.log.AppLog
import app.client.ClientFactory
import m.ssgdfm.com.R
import m.ssgdfm.com.data.cindyface.CindyGoosList
import m.ssgdfm.com.presentation.chatbot.ChatBotActivity
import m.ssgdfm.com.presentation.cindyface.CindyFaceActivity
import m.ssgdfm.com.presentation.intro.FirstCheckActivity
import m.ssgdfm.com.presentation.intro.GatePageActivity
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.presentation.main.data.Landing
import app.dialog3.CommonDialog.CommonDialogType
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.ViewHelpers
import com.google.android.gms.internal.measurement.m1

// Function1 whose behaviour is selected by [type]; [target] is the object the callback acts on.
class LambdaAction(val type: Int, val target: Any?) : Function1<Any?, Any> {

    /**
     * The suppression covers the unchecked cast to Function0 in branch 17.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                // p1 must be a non-null String. The activity opens it as a MAIN landing and then
                // finishes.
                val url = p1 as String
                val request = PermissionRequest(Landing.MAIN, url)
                val activity = target as ChatBotActivity
                Navigator.navigate(activity, request)
                activity.finish()
                return Unit
            }
            1 -> {
                val activity = target as CindyFaceActivity
                val fragment = ImagePreviewFragment()
                val args = Bundle()
                args.putString("capture_file", fragment.captureFilePath)
                fragment.arguments = args
                val tx = activity.supportFragmentManager.beginTransaction()
                tx.setReorderingAllowed(true)
                // The fragment is added over fragment_container_content and put on the back stack,
                // so Back removes it again.
                tx.add(R.id.fragment_container_content, fragment)
                tx.addToBackStack(null)
                tx.commit()
                return Unit
            }
            2 -> {
                val data = p1 as CindyGoosList
                // Each goods entry is mapped to an item by the shared mapper. A null list leaves
                // the view model untouched.
                val shades = data.goosList?.asSequence()?.map(CindyGoosToItemMapper.getInstance())?.toMutableList()
                val viewModel = target as MakeupViewModel
                if (shades != null) {
                    // The full list is published to selectedShades before any selection is
                    // applied, even when it is empty.
                    viewModel.selectedShades.setValue(shades)
                    if (shades.isNotEmpty()) {
                        var picked: MakeupItem? = null
                        // Picks the item whose goos_cd equals chgGoosCd; for example, codes A, B,
                        // C with chgGoosCd B pick B.
                        for (element in shades) {
                            if ((element as MakeupItem).apiItem.goos_cd == viewModel.chgGoosCd) {
                                picked = element
                                break
                            }
                        }
                        // With no match the first item is used, so the same list with chgGoosCd D
                        // picks A.
                        if (picked == null) picked = shades[0] as MakeupItem
                        viewModel.applySelection(picked)
                    }
                }
                return Unit
            }
            3 -> {
                (target as ConfirmDialogFragment).dismiss()
                return Unit
            }
            4 -> {
                (target as InfoDialogFragment).requireActivity().onBackPressed()
                return Unit
            }
            5 -> {
                // p1 is ignored, and the item stored on the action is passed to its own callback.
                val action = target as MakeupAction
                action.callback.invoke(action.item)
                return Unit
            }
            6 -> {
                // Works the same as branch 5, but for a MakeupChoice.
                val choice = target as MakeupChoice
                choice.callback.invoke(choice.item)
                return Unit
            }
            7 -> {
                val activity = target as FirstCheckActivity
                // Opens the gate page and finishes the first-check screen, so Back does not return
                // to it.
                activity.startActivity(Intent(activity, GatePageActivity::class.java))
                activity.finish()
                return Unit
            }
            8 -> {
                val activity = target as GatePageActivity
                val prefs = activity.appPrefs().prefs
                // Records that notification permission was asked. apply writes to disk
                // asynchronously.
                prefs.edit().putBoolean("key_notification_permission_asked", true).apply()
                return Unit
            }
            9 -> {
                val url = p1 as String?
                val activity = target as IntroActivity
                // A non-empty URL is shown in the intro binding's webView after applySettings,
                // with a plain WebViewClient. A null or empty URL shows ServerErrorDialog instead.
                if (url != null && !url.isEmpty()) {
                    val binding = activity.binding as WebPageBinding
                    val view = binding.webView
                    ResultDispatcher.applySettings(view)
                    view.webViewClient = WebViewClient()
                    view.setVisibility(View.VISIBLE)
                    view.loadUrl(url)
                } else {
                    ServerErrorDialog(activity).show()
                }
                return Unit
            }
            10 -> {
                (target as CancellationSignal).cancel()
                return Unit
            }
            11 -> {
                // Reset the pending scroll position to the top and request a new layout.
                val binding = target as PushListBinding
                val rv = binding.recyclerView
                // Requires the RecyclerView to use a LinearLayoutManager.
                val transientState = rv.layoutManager as LinearLayoutManager
                transientState.scrollToPositionWithOffset(0, 0)
                return Unit
            }
            12 -> {
                (target as BarcodeInputDialog).dismiss()
                return Unit
            }
            13 -> {
                val parent = target as android.view.ViewGroup
                val ctx = parent.context
                // Builds a two-button dialog: OK hands ctx to DialogClickHandler(2, ctx), and No
                // uses DismissDialogListener(8).
                val dialog = CommonDialog(ctx, CommonDialogType.TwoButton, false)
                dialog.showSubtitle(ctx.getString(R.string.push_service_restart_dialog_subtitle))
                dialog.showTitle(ctx.getString(R.string.push_service_restart_dialog_title))
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(R.string.dlg_ok), DialogClickHandler(2, ctx))
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.dlg_no), DismissDialogListener(8))
                dialog.show()
                return Unit
            }
            14 -> {
                (target as TimePickerSheet).dismiss()
                return Unit
            }
            15 -> {
                val webView = target as CustomWebViewClient
                // Shows the storage permission message as a toast, using the client's context.
                ViewHelpers.showToast(webView.context, StoragePermissionMessage.instance)
                return Unit
            }
            16 -> {
                (target as LayoutHost).dismiss()
                return Unit
            }
            // Runs the wrapped no-argument function and discards its result.
            17 -> {
                (target as Function0<*>).invoke()
                return Unit
            }
            18 -> {
                val element = p1
                // Follows how collections print their elements: the collection itself prints as
                // "(this Collection)" instead of recursing.
                return if (element === (target as AbstractCollection<*>)) "(this Collection)" else element.toString()
            }
            19 -> {
                (target as ChangeServerDialogFragment).dismiss()
                return Unit
            }
            20 -> {
                // p1 must be a Throwable, and it is logged with the text "in sharedInstance".
                val throwable = p1 as Throwable
                val factory = (target as m1).factory as ClientFactory
                AppLog.errorWithThrowable(throwable, "in sharedInstance")
                return Unit
            }
            else -> {
                // p1 must be an IntRange, and both ends are inclusive; for example, target
                // "kotlin" with 1..3 returns "otl".
                val range = p1 as IntRange
                return (target as CharSequence).substring(range)
            }
        }
    }
}
