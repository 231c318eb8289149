package result

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.log.AppLog

/** kind 1: the answer to the main screen's Bluetooth enable request, logged. */
class ResultCallback(private val kind: Int, private val target: Any) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            1 -> AppLog.debug("bluetooth enable result: " + (result as ActivityResult).resultCode)
        }
    }
}
