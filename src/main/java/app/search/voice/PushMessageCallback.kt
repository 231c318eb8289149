package app.search.voice

import app.common.PushManager2
import app.common.StartupStep
import app.message.DbCallback
import app.message.ResultCallback
import app.navigation.Navigator
import app.model.MessageRecord
import app.push.model.PushLocalItem
import com.google.android.gms.internal.measurement.m1
import com.drataro.sdk.api.APIManager
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Callback object that forwards results to [callback]:
 *   - accept: passes the value straight through
 *   - response: on result code "000" converts the stored PMS messages to [PushLocalItem]s
 *   - onResult: on success converts the received messages to [PushLocalItem]s
 *   - onDbReady: on success passes whether the push agreement is "Y"
 *
 * [mode] selects the call site; every mode forwards the value unchanged.
 */
class PushMessageCallback(
    private val callback: (Any?) -> Any?,
    private val mode: Int
) : Consumer<Any?>, APIManager.APICallback, DbCallback, ResultCallback {

    override fun accept(value: Any?) {
        callback(value)
    }

    // com.drataro.sdk.api.APIManager.APICallback.response()
    override fun response(resultCode: String, msg: JSONObject) {
        // Any code other than "000" yields an empty list, so the callback is called in both
        // branches.
        if ("000" == resultCode) {
            val data = ArrayList<Any?>()
            val list = PushManager2.baiduPms.findAllMsgs()
            for (msg_item in list) {
                // The type is parsed from title and message joined by " | ".
                val type = Navigator.parsePushType(msg_item.pushTitle + " | " + msg_item.pushMsg)
                // The pattern needs 14 digits, year through second; text that does not start with
                // such a date falls back to the current time.
                val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
                var date: Date? = try { simpleDateFormat.parse(msg_item.regDate) } catch (e: ParseException) { null }
                if (date == null) {
                    date = Date()
                }
                val id = msg_item.msgId
                val pushtitle = msg_item.pushTitle
                val pushmsg = msg_item.pushMsg
                val link = msg_item.appLink
                // Only an exact "Y" marks a message read; null or "y" counts as unread.
                val isRead = "Y" == msg_item.readYn
                data.add(PushLocalItem(type, date, id, pushtitle, pushmsg, link, isRead))
            }
            callback(data)
        } else {
            callback(ArrayList<Any?>())
        }
    }

    override fun onResult(resultCode: m1, message: ArrayList<*>) {
        if (resultCode.isSuccess()) {
            val data = ArrayList<Any?>()
            // Unchecked cast: elements are assumed to be MessageRecord, and a different element type
            // fails inside the loop.
            val result = message as ArrayList<MessageRecord>
            for (m_item in result) {
                val type = Navigator.parsePushType(m_item.pushTitle + " | " + m_item.pushMsg)
                val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
                var date: Date? = try { simpleDateFormat.parse(m_item.regDate) } catch (e: ParseException) { null }
                if (date == null) {
                    date = Date()
                }
                val id = m_item.msgId
                val isRead = "Y" == m_item.readYn
                val appLink = m_item.appLink
                val pushtitle = m_item.pushTitle
                val pushmsg = m_item.pushMsg
                data.add(PushLocalItem(type, date, id, pushtitle, pushmsg, appLink, isRead))
            }
            callback(data)
        } else {
            callback(ArrayList<Any?>())
        }
    }

    override fun onDbReady(resultCode: m1, message: String) {
        // On failure the callback is never called.
        if (resultCode.isSuccess()) {
            com.bumptech.glide.ViewHelpers.showToast(PushManager2.application, StartupStep.fcmSuccessMessage)
            // True only for an exact "Y".
            callback("Y" == message)
        }
    }
}
