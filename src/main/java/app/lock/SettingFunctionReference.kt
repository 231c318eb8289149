/*
 * Wraps three SettingActivity lookups in one Function1, chosen by functionId: a Boolean picks the
 * start or end push-stop time, a String names a permission, and a Number is a string resource id.
 */
package app.lock

import androidx.core.content.ContextCompat
import app.storage.parseCalendar
import m.ssgdfm.com.presentation.setting.SettingActivity

// 0: push timer text ("HH:mm"), 1: permission granted check, else: string resource lookup
class SettingFunctionReference(private val functionId: Int, private val r: SettingActivity) : Function1<Any, Any> {
    override fun invoke(o: Any): Any {
        when (this.functionId) {
            0 -> {
                val calendar = if (o as Boolean) {
                    parseCalendar("HHmm", r.pushSettings.pushStopTimeStart)
                } else {
                    parseCalendar("HHmm", r.pushSettings.pushStopTimeEnd)
                }
                // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, each padded to two digits,
                // so 9 and 5 give "09:05".
                val format2 = String.format("%02d", calendar.get(11))
                val format3 = String.format("%02d", calendar.get(12))
                return format2 + ":" + format3
            }
            1 -> {
                val str = o as String
                // Zero is PackageManager.PERMISSION_GRANTED, so the result is a Boolean.
                return ContextCompat.checkSelfPermission(r, str) == 0
            }
            else -> {
                val intValue = (o as Number).toInt()
                return r.getString(intValue)
            }
        }
    }
}
