/*
 * Handles the outcome of a permission request for three hosts picked by kind. Kind 0 is a
 * BaseWebActivity asking for location, kind 1 a MakeupFragment whose grant shows the camera
 * preview, and any other kind a MainActivity. A grant starts the feature. A denial sends a
 * fallback location, ends the screen, or explains which permissions were refused. target is cast
 * per kind, so it must match the kind it was created with.
 */
package app.callbacks

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import app.dialog3.CommonDialog
import app.presentation.handlers.DialogClickListener
import app.presentation.handlers.DismissDialogListener
import app.makeup.MakeupFragment
import app.permission.PermissionCallback
import m.ssgdfm.com.presentation.main.MainActivity

class PermissionResultHandler(val kind: Int, val target: Any) : PermissionCallback {
    override fun onPermissionsResult(deniedPermissions: ArrayList<String>?) {
        when (kind) {
            0 -> {
                (target as BaseWebActivity).also {
                    val commonDialog = CommonDialog(it, CommonDialog.CommonDialogType.OneButton, false)
                    commonDialog.showSubtitle(it.getString(2131820693))
                    // The only button uses DialogClickHandler kind 0, which dismisses and sends
                    // 0.0, 0.0 to the page as its location.
                    commonDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        it.getString(2131820619),
                        DialogClickHandler(0, it)
                    )
                    commonDialog.show()
                }
            }

            // Denial closes the hosting activity.
            1 -> {
                (target as MakeupFragment).requireActivity().finish()
            }

            else -> {
                val activity = target as MainActivity
                var deniedText = ""
                if (deniedPermissions != null) {
                    // Only BLUETOOTH_CONNECT and ACCESS_FINE_LOCATION add a label, with a comma
                    // before every label but the first. Example: both denied gives "<bluetooth
                    // label>, <location label>"; a null list, or one with only other permissions,
                    // leaves the text empty and no dialog is shown.
                    for (str in deniedPermissions) {
                        val isEmpty = deniedText.length == 0
                        deniedText += when (str) {
                            Manifest.permission.BLUETOOTH_CONNECT -> {
                                if (isEmpty) {
                                    activity.getString(2131820905)
                                } else {
                                    ", " + activity.getString(2131820905)
                                }
                            }

                            Manifest.permission.ACCESS_FINE_LOCATION -> {
                                if (isEmpty) {
                                    activity.getString(2131820909)
                                } else {
                                    ", " + activity.getString(2131820909)
                                }
                            }

                            else -> ""
                        }
                    }
                }
                if (deniedText.length != 0) {
                    CommonDialog(activity, CommonDialog.CommonDialogType.TwoButton, true).also {
                        it.showSubtitle(
                            activity.getString(2131820578)
                        )
                        it.showTitle(
                            activity.getString(
                                2131820800,
                                deniedText
                            )
                        )
                        it.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            activity.getString(2131820619),
                            DismissDialogListener(1)
                        )
                        it.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            activity.getString(2131820801),
                            DialogClickListener(activity, 0)
                        )
                    }.show()
                }
            }
        }
    }

    override fun onPermissionGranted() {
        when (kind) {
            // Registers the same listener with both the gps and network providers, each limited to
            // at least 2000 ms and 10 m between updates; updates continue until the listener is
            // removed.
            0 -> {
                (target as BaseWebActivity).also {
                    (it.locationManager as LocationManager).requestLocationUpdates(
                        "gps", it.minTime, it.minDistance,
                        it.locationListener
                    )
                    (it.locationManager as LocationManager).requestLocationUpdates(
                        "network",
                        it.minTime,
                        it.minDistance,
                        it.locationListener
                    )
                }
            }

            1 -> {
                (target as MakeupFragment).showCameraPreview()
            }

            else -> {
                val activity = target as MainActivity
                // The action string is the platform's Bluetooth request-enable intent; its result
                // returns through the activity's resultLauncher.
                activity.resultLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
            }
        }
    }
}
