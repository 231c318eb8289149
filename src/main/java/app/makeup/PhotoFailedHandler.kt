/*
 * Logs the reason the makeup engine gives when it fails and takes no other action.
 */
package app.makeup

import app.log.AppLog
import com.selverel.mfemakeupkit.MFEMakeupEngine

class PhotoFailedHandler : MFEMakeupEngine.MFEMakeupEngineFailedCallback {
    override fun onMFEMakeupEngineFailed(reason: String) {
        AppLog.error("makeup photo failed: %s", reason)
    }
}
