/*
 * Routes a dialog button click to one action chosen by kind, casting target to the type that
 * action needs; a target of the wrong type throws ClassCastException when clicked. Any unlisted
 * kind, including 6, falls into the default branch.
 */
package app.callbacks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.config.EasyLoginBottomSheet
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.webview.CustomWebViewClient
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity

class DialogClickHandler(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // Sends 0.0, 0.0 as the page's location; PermissionResultHandler kind 0 wires this
                // when location is refused.
                BaseWebActivity.setLocation2(target as BaseWebActivity, 0.0, 0.0)
                dialog?.dismiss()
            }

            1 -> {
                dialog?.dismiss()
                (target as BarcodeActivity).finish()
            }

            2 -> {
                dialog?.dismiss()
                Navigator.navigate(target as Context, PermissionRequest(Landing.APP_NOTIFICATION_SETTING))
            }

            3 -> {
                val context = (target as CustomWebViewClient).context
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=kr.co.uplus.ecredit"
                    )
                )
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.putExtra("com.android.browser.application_id", context.packageName)
                // If no activity can handle the market URI, the click returns without overriding
                // the transition.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    return
                }
                (context as Activity).overridePendingTransition(0, 0)
            }

            // Loads the fixed page into the WebView without dismissing the dialog.
            4 -> {
                (target as WebView).loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp")
            }

            5 -> {
                dialog?.dismiss()
                (target as EasyLoginBottomSheet).dismiss()
                // dismissCallback runs only when set, after both the dialog and the sheet are
                // dismissed.
                target.dismissCallback?.invoke()
            }

            else -> {
                dialog?.dismiss()
                Navigator.navigate(target as Activity, PermissionRequest(Landing.APP_PERMISSION_SETTING))
            }
        }
    }
}
