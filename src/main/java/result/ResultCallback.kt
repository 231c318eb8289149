package result

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callbacks.BaseActivity2
import app.common.BleScanner
import app.log.AppLog
import app.presentation.handlers.ScanResultCallback

/**
 * kind 1: the answer to the main screen's Bluetooth enable request: with Bluetooth on the beacon
 * scan starts and its result goes to the page; refused, the page hears that no beacon was found.
 */
class ResultCallback(private val kind: Int, private val target: Any) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            1 -> {
                AppLog.debug("bluetooth enable result: " + (result as ActivityResult).resultCode)
                val toPage = ScanResultCallback(target as BaseActivity2, 0)
                if (result.resultCode == Activity.RESULT_OK) BleScanner.startScan(toPage) else toPage(false, null)
            }
        }
    }
}
