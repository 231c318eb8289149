/*
 * Handles three events around the preview screen, chosen by kind. Kind 1 goes back, kind 0
 * receives a permission event from the event bus, and any other kind saves the processed bitmap.
 * From Android Q on, saving goes straight to the fragment. Below Q it needs
 * WRITE_EXTERNAL_STORAGE, which is either requested through a PermissionRequest whose
 * PermissionHandler saves on grant, or explained by a notice dialog when it cannot be requested.
 * In the dialog case, a kind 0 handler is subscribed to the bus and kept in the fragment's
 * permissionRequest so that it can be disposed.
 */
package app.makeup

import android.Manifest
import android.os.Build
import android.os.Bundle
import app.client.ClientFactory
import app.dialog.PermissionDialogFragment
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.permission.PermissionChecker
import app.settings.PermissionConstants
import com.google.android.gms.internal.measurement.m1
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.data.Landing

class PermissionClickHandler(
    val fragment: ImagePreviewFragment,
    val kind: Int,
    ) : Function1<Any?, Unit> {

    override fun invoke(event: Any?) {

        when (kind) {
            0 -> invoke1(event)
            1 -> invoke2(event)
            else -> invoke0()
        }
    }

    fun invoke0() {

        val bitmap = fragment.viewModel.processedBitmap
        // When the view model holds no processed bitmap, the click does nothing.
        if (bitmap != null) {
            // From Q on, this path saves without any permission check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fragment.saveBitmap(bitmap)
            }
            else {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                if (PermissionChecker.isPermissionMissing(permissions[0])) {

                    // When the permission cannot be requested, the user gets the notice dialog
                    // instead of a system prompt.
                    if (PermissionChecker.canRequestPermission(
                            fragment.requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        PermissionConstants.requestCode

                        val request = PermissionRequest()
                        request.permissions = permissions
                        // PermissionHandler kind 0 saves this same bitmap into the gallery once
                        // the grant arrives.
                        request.listener = PermissionHandler(0, fragment, bitmap)
                        request.check()
                    }
                    else {
                        val permissionDialog = PermissionDialogFragment().apply {
                            arguments = Bundle().apply {
                                putInt("message_res_id", R.string.permission_write_storage)
                                putString("permission", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                        }
                        permissionDialog.show(fragment.parentFragmentManager, "permission_notice_dialog")
                        // The bus is created lazily and kept in a static field, so later clicks
                        // reuse the same instance.
                        if (m1.eventBus == null) {
                            m1.eventBus = m1(ClientFactory(28))
                        }
                        val bus = m1.eventBus!!
                        // Wait for the result of the permission notice dialog
                        fragment.permissionRequest = bus.subscribe(
                            app.permission.PermissionRequest::class.java,
                            PermissionClickHandler(fragment, 0)
                        )
                    }

                }
                else {
                    // Permission already granted
                    fragment.saveBitmap(bitmap)
                }
            }
        }
    }

    private fun invoke1(event: Any?) {

        val currentPermission = event as app.permission.PermissionRequest

        // Events for other permissions are ignored and leave the subscription open.
        if (currentPermission.permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            fragment.permissionRequest?.dispose()

            // A granted answer opens the app permission settings landing; a refusal only ends the
            // subscription.
            if (currentPermission.granted) {
                Navigator.navigate(
                    fragment.requireContext(),
                    PermissionRequest(Landing.APP_PERMISSION_SETTING)
                )
            }
        }
    }

    private fun invoke2(event: Any?) {

        // Back handling is delegated to the activity.
        fragment.requireActivity().onBackPressed()
    }

}
