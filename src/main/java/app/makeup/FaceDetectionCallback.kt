/*
 * Reacts to the makeup engine finishing face detection: when the tracking data holds no face
 * points, it shows a confirm dialog over the given fragment.
 */
package app.makeup

import app.dialog.ConfirmDialogFragment
import com.selverel.mfemakeupkit.MFEMakeupEngine
import com.selverel.mfemakeupkit.data.MFETrackingData

class FaceDetectionCallback(val fragment: MakeupFragment) : MFEMakeupEngine.MFEMakeupEngineDetectionCallback {

    override fun onMFEMakeupFinishedDetection(data: MFETrackingData) {

        if (!data.hasFacePoints()) {
            ConfirmDialogFragment().show(fragment.parentFragmentManager, "facenotdetectdialog")
        }
    }

}
