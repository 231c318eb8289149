/*
 * Receives the outcome of a permission request and acts on it, with kind choosing the case. Kind 0
 * belongs to the preview screen and saves the bitmap in argument on grant. Any other kind treats
 * context as an Android Context and argument as a PermissionRequest whose landing decides what to
 * open. On grant, the barcode landing starts BarcodeCaptureActivity, for a result when a request
 * code is set, and the voice landing starts VoiceSearchActivity. On denial, the landing is mapped
 * back to its permission and, when that permission has a readable name, a two-button dialog offers
 * to go on.
 */
package app.makeup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import app.dialog3.CommonDialog
import app.dialogs.LazyProvider
import app.landing.PermissionRequest
import app.log.AppLog
import app.permission.PermissionCallback
import app.presentation.handlers.DismissDialogListener
import app.search.barcode.DialogCallbackListener
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.search.qr.BarcodeCaptureActivity
import m.ssgdfm.com.presentation.search.voice.VoiceSearchActivity
import app.dialog3.CommonDialog.CommonDialogType

/**
 * context and argument are untyped; each branch casts them, so passing types that do not match
 * kind throws ClassCastException.
 */
class PermissionHandler(
    val kind: Int,
    val context: Any,
    val argument: Any
) : PermissionCallback {

    override fun onPermissionGranted() {

        when (kind) {
            0 -> { // storage permission for saving the preview image
                (context as ImagePreviewFragment).saveBitmap(argument as Bitmap)
            }

            else -> { // landing that needed a permission
                // landing must be set, because the !! below throws NullPointerException when it is
                // null.
                val b = argument as PermissionRequest
                val d = context as Context

                // Branches on the request's landing.
                when (b.landing!!) {
                    Landing.BARCODE_SEARCH -> { // QR code scanner
                        val requestCode = b.requestCode
                        // A request code of -1 means no result is wanted, so the scanner is
                        // started plainly; any other code is passed to startActivityForResult.
                        if (requestCode != -1) {
                            // A context that is not an Activity cannot start for a result, so the
                            // scanner is not launched in that case.
                            val activity = d as? Activity
                            if (activity != null) {
                                val intent = Intent(d, BarcodeCaptureActivity::class.java)
                                // Passes the request's forResult flag to the scanner under
                                // "is_web_view_call".
                                intent.putExtra("is_web_view_call", b.forResult)
                                activity.startActivityForResult(intent, requestCode)
                            }
                        } else {
                            d.startActivity(Intent(d, BarcodeCaptureActivity::class.java))
                        }
                    }

                    Landing.VOICE_SEARCH -> { // voice search
                        val speak = Intent(
                            d,
                            VoiceSearchActivity::class.java
                        )
                        d.startActivity(speak)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun showPermissionDenied(deniedPermissions: ArrayList<String>) {
    }

    /**
     * User denied the permission.
     */
    override fun onPermissionsResult(deniedPermissions: ArrayList<String>?) {

        when (kind) {
            // The preview save path shows nothing on denial.
            0 -> {}

            else -> {
                val b = argument as PermissionRequest
                // Landings other than the two searches map to an empty name, which produces an
                // empty message and so no dialog.
                val permission = when (b.landing!!) {
                    Landing.BARCODE_SEARCH -> {
                        Manifest.permission.CAMERA
                    }

                    Landing.VOICE_SEARCH -> {
                        Manifest.permission.RECORD_AUDIO
                    }

                    else -> ""
                }

                AppLog.debug("${arrayOf(permission).contentToString()} onPermissionDenied")

                val requestedPermissions =
                    arrayOf(permission) // Permissions you requested for the current request
                val context = context as Context
                // LazyProvider kind 2 is handed to the positive button's DialogCallbackListener.
                val settingsAction = LazyProvider(context, 2)
                // Readable names of the requested permissions, separated by commas
                var msg = ""
                // Builds a comma-separated list of readable names. With the single entry here, msg
                // is one name with no leading comma; for example, RECORD_AUDIO yields only its
                // string resource text.
                for (requested in requestedPermissions) {
                    val isFirst = msg.isEmpty()
                    msg += when (requested) {
                        Manifest.permission.RECORD_AUDIO ->
                            context.getString(2131820903).let { if (isFirst) it else ", $it" }

                        Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                            context.getString(2131820806).let { if (isFirst) it else ", $it" }

                        Manifest.permission.CAMERA ->
                            context.getString(2131820907).let { if (isFirst) it else ", $it" }

                        else -> ""
                    }
                }

                if (msg.isNotEmpty()) {
                    val dialog = CommonDialog(
                        context, CommonDialogType.TwoButton, true
                    )
                    dialog.showSubtitle(context.getString(R.string.permission_needed))
                    // The readable names fill the placeholder of the permission description
                    // string.
                    dialog.showTitle(context.getString(R.string.permission_camera_description, msg))
                    // "No" is handled by DismissDialogListener, and "yes" runs settingsAction
                    // through DialogCallbackListener.
                    dialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), DismissDialogListener(12)
                    )
                    dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        context.getString(R.string.yes),
                        DialogCallbackListener(settingsAction, 1)
                    )
                    dialog.show()
                }
            }
        }
    }

}
