package observers

import androidx.activity.result.ActivityResultCallback
import app.log.AppLog
import app.net.ApiCallback
import com.drataro.sdk.api.APIManager
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * Small callbacks that only record what they receive, by kind: 14 and 16 the lock screens'
 * countdown ticks, 17 the settings screen's permission result, 6 the push read receipt of the TMS
 * server and 25 that of the PMS server.
 */
class SourceObserver(private val kind: Int) :
    Consumer<Any?>, ActivityResultCallback<Any?>, ApiCallback, APIManager.APICallback {

    override fun accept(value: Any?) {
        AppLog.debug("countdown ($kind): $value")
    }

    override fun onActivityResult(result: Any?) {
        AppLog.debug("permission result ($kind): $result")
    }

    override fun response(resultCode: String?, result: JSONObject?) {
        AppLog.debug("read receipt ($kind): $resultCode")
    }
}
