/*
 * Handles the makeup camera screen's callbacks in one class, which picks its behaviour from an
 * actionId fixed at construction and casts the single untyped argument to what that action
 * expects. Branches cover the camera permission result, makeup selection, list updates for both
 * adapters, the product name, live or photo mode, closing, before/after comparison, the guide
 * overlay, switching cameras and picking an image. Every branch reads or writes the fragment's
 * binding, viewModel, adapters or launcher, so the fragment must be attached with its view created
 * when invoke runs.
 */
package app.makeup

import android.view.View
import app.analytics.Analytics
import app.permission.PermissionRequest
import app.landing.PermissionRequest as LandingInfo
import app.makeup.adapter.MakeupItem
import app.navigation.Navigator
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.presentation.main.data.Landing

internal class CameraScreenActions(
    private val actionId: Int,
    private val fragment: MakeupFragment
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) {
        // Each branch casts p itself, so an id paired with the wrong argument type throws
        // ClassCastException; the nullable casts in 1 to 5 let null through, and 1 to 4 then do
        // nothing.
        when (actionId) {
            0 -> {
                val permissionRequest = p as PermissionRequest
                // Results for any other permission are ignored, and the dialog stays open.
                if (permissionRequest.permission == "android.permission.CAMERA") {
                    fragment.permissionDialog?.dismiss()
                    if (permissionRequest.granted) {
                        Navigator.navigate(
                            fragment.requireContext(),
                            LandingInfo(Landing.APP_PERMISSION_SETTING)
                        )
                        // Only the granted path sets this flag; the denied path finishes the
                        // activity instead.
                        fragment.isSettingOpened = true
                    } else {
                        fragment.requireActivity().finish()
                    }
                }
            }
            1 -> {
                val makeupItem = p as MakeupItem?
                if (makeupItem != null) {
                    // The task is only queued here, so it runs no sooner than 250 ms from now,
                    // while applySelection runs right away.
                    fragment.binding.guideLayout.container
                        .postDelayed(CameraFragmentTask(1, fragment), 250L)
                    fragment.viewModel.applySelection(makeupItem)
                }
            }
            2 -> {
                val makeupItem = p as MakeupItem?
                if (makeupItem != null) {
                    fragment.viewModel.applySelection(makeupItem)
                }
            }
            3 -> {
                val makeupItems = p as List<MakeupItem>?
                if (makeupItems != null) {
                    fragment.adapter.submitList(makeupItems)
                }
            }
            4 -> {
                val makeupItems = p as List<MakeupItem>?
                if (makeupItems != null) {
                    fragment.adapterChip.submitList(makeupItems)
                }
            }
            5 -> {
                // A null name sets the text to null, which the TextView shows as empty.
                val selectedProductName = p as String?
                fragment.binding.productBar.productName.text = selectedProductName
            }
            6 -> {
                // This cast is non-null, so a null argument throws here; true asks for camera
                // permission again for live mode.
                val isLive = p as Boolean
                if (isLive) {
                    fragment.requestCameraPermission()
                } else {
                    // Photo mode swaps the previews before the engine starts on the selected photo.
                    fragment.binding.cameraPreview.visibility = View.GONE
                    fragment.binding.photoPreview.visibility = View.VISIBLE
                    // The engine runs on viewModel.lastBitmap; only the started handler is given
                    // the fragment.
                    fragment.viewModel.makeupEngine.startRunningWithPhoto(
                        fragment.viewModel.lastBitmap,
                        false,
                        PhotoStartedHandler(fragment),
                        PhotoFailedHandler()
                    )
                }
            }
            7 -> fragment.requestCameraPermission()
            8 -> {
                Analytics.sendClickEvent("DE", "DE160", "02DE160", "PR001", fragment.viewModel.goosCd)
                fragment.requireActivity().finish()
            }
            9 -> {
                // Toggles showing the face without makeup for comparison
                val selected = !fragment.binding.compareButton.isSelected
                fragment.binding.compareButton.isSelected = selected
                fragment.binding.compareButton.setImageResource(if (selected) 2131230888 else 2131230887)
                fragment.binding.makeupView.setBeforeViewVisible(selected)
            }
            10 -> fragment.binding.guideLayout.container.visibility = View.VISIBLE
            11 -> fragment.binding.guideLayout.container.visibility = View.GONE
            12 -> {
                val viewModel = fragment.viewModel
                val cameraParameters = viewModel.cameraParameters
                // cameraParameters is changed in place, so the flipped flag stays in the view
                // model before it is passed to the engine with the application.
                cameraParameters.isFrontCamera = !cameraParameters.isFrontCamera
                val application = viewModel.application as SsgDfsApplication
                viewModel.makeupEngine.setCameraParameters(application, cameraParameters)
            }
            // Action 13 and any unknown id both launch the image picker with a null input.
            13 -> fragment.getImageLauncher.launch(null)
            else -> fragment.getImageLauncher.launch(null)
        }
    }
}
