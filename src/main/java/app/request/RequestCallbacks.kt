package app.request

import app.log.AppLog
import app.message.DbCallback
import com.drataro.sdk.api.APIManager
import com.google.android.gms.internal.measurement.m1
import org.json.JSONObject

/**
 * The app's callback of the push config requests, by kind: 10 the first-run push agreement (SDK T),
 * 11 the same agreement sent to SDK P (`SetConfig`, from TimePickerAction).
 */
class RequestCallbacks(private val kind: Int) : DbCallback, APIManager.APICallback {
    override fun onDbReady(conn: m1?, msg: String?) {
        AppLog.debug("push config ($kind): ${conn?.code} $msg")
    }

    override fun response(code: String?, data: JSONObject?) {
        AppLog.debug("push config ($kind): $code")
    }
}
