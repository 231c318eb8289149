/*
 * Logs each error message the makeup engine reports through its error callback.
 */
package app.makeup

import app.log.AppLog
import com.selverel.mfemakeupkit.MFEMakeupEngine

class GlErrorCallback : MFEMakeupEngine.MFEMakeupEngineErrorCallback {
    override fun onMFEMakeupEngineError(message: String) {
        AppLog.error("makeup engine error: %s", message)
    }
}
