/*
 * Maps each barcode-screen event to one action, picked by the variant fixed at construction: exit,
 * a sheet for typing a barcode, a switch to voice search, or opening a scanned link. Only the link
 * variants read the argument, as a nullable String. A null or empty link leads to a toast or a
 * two-button dialog. Any other link opens the MAIN landing and finishes the activity.
 */
package app.search.barcode

import android.content.DialogInterface
import android.widget.Toast
import app.ui.LambdaAction
import app.analytics.Analytics
import app.callbacks.DialogClickHandler
import app.callbacks.MultiActionHandler
import app.callbacks.ViewProviderFunction
import app.dialog3.CommonDialog
import app.dialogs.DismissListener
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.sheet.BarcodeInputDialog
import app.ui.binding.BarcodeInputBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity
import app.dialog3.CommonDialog.CommonDialogType

/**
 * Click and result handlers of BarcodeActivity.
 *
 * Variants:
 *   0 — log EXIT and finish
 *   1 — open the bottom sheet for typing a barcode
 *   2 — switch to voice search and finish
 *   3 — open the scanned link; show a toast if there is none
 *   any other value — open the scanned link; show a two-button dialog if there is none
 */
class BarcodeActionLambda(
    private val activity: BarcodeActivity,
    private val variant: Int
) : Function1<Any?, Unit> {

    /**
     * Only variant 3 and the default branch cast the argument to String?, so another non-null type
     * throws ClassCastException there; variants 0 to 2 ignore it.
     */
    override fun invoke(arg: Any?) {
        when (variant) {
            0 -> {
                Analytics.logEvent("SC", "SC043", "EXIT")
                activity.finish()
            }
            1 -> {
                Analytics.logEvent("SC", "SC043", "01SC043", "바코드직접입력")
                // A new binding and a new dialog are built on every invocation, so each tap opens
                // its own sheet.
                val bs_binding = BarcodeInputBinding.inflate(activity.layoutInflater)
                val bs_dialog = BarcodeInputDialog(activity, R.style.MaterialDialogSheet)
                bs_dialog.setContentView(bs_binding.root)
                // Both listeners are attached before show(), so the show listener runs on first
                // display and the dismiss listener runs when the sheet closes.
                bs_dialog.setOnShowListener(
                    BottomSheetShowListener(activity, bs_dialog)
                )
                bs_dialog.setOnDismissListener(
                    DismissListener(1, activity)
                )
                bs_binding.inputBarcode.requestFocus()
                // The send button's handler gets the binding, activity and dialog with variant 2,
                // while the delete button's handler gets only the dialog.
                com.bumptech.glide.ViewHelpers.onClick(
                    bs_binding.btnSend,
                    MultiActionHandler(bs_binding, activity, bs_dialog, 2)
                )
                com.bumptech.glide.ViewHelpers.onClick(
                    bs_binding.btnInputDelete,
                    LambdaAction(12, bs_dialog)
                )
                bs_dialog.show()
            }
            2 -> {
                Analytics.logEvent("SC", "SC043", "CHTO", "SCTV")
                val params = PermissionRequest(Landing.VOICE_SEARCH)
                Navigator.navigate(activity, params)
                // finish() comes after navigate(), so the voice-search landing is requested while
                // this activity is still alive.
                activity.finish()
            }
            3 -> {
                val link = arg as String?
                if (link == null || link.length == 0) {
                    com.bumptech.glide.ViewHelpers.showToast(activity, NoLinkMessageSupplier.defaultInstance)
                    Toast.makeText(activity, activity.getString(2131820843), Toast.LENGTH_SHORT).show()
                } else {
                    // Any non-empty link, even a single character, goes through BaseUrl.toFullUrl
                    // and opens on the MAIN landing, and then the activity finishes.
                    val params = PermissionRequest(Landing.MAIN, BaseUrl.toFullUrl(link))
                    Navigator.navigate(activity, params)
                    activity.finish()
                }
            }
            else -> {
                val link = arg as String?
                if (link == null || link.length == 0) {
                    com.bumptech.glide.ViewHelpers.showToast(activity, NoLinkMessageSupplier.alternateInstance)
                    val message = activity.getString(R.string.qrcode_not_found_alert_info)
                    val cancelCallback = ViewProviderFunction(8, activity)
                    val commonDialog = CommonDialog(activity, CommonDialogType.TwoButton, false)
                    commonDialog.showSubtitle(message)
                    // Cancel uses DialogCallbackListener variant 0, which dismisses the dialog
                    // before it runs cancelCallback.
                    commonDialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(R.string.text_common_cancel),
                        DialogCallbackListener(cancelCallback, 0)
                    )
                    commonDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.btn_move_to),
                        DialogClickHandler(1, activity)
                    )
                    commonDialog.show()
                } else {
                    val params = PermissionRequest(Landing.MAIN, BaseUrl.toFullUrl(link))
                    Navigator.navigate(activity, params)
                    activity.finish()
                }
            }
        }
    }
}
