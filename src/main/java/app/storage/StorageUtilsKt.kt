/*
 * Helpers for storage state, yyyyMMddHHmmss timestamps with a one-minute expiry window, UTF-8
 * sniffing of okio buffers, and a small position lookup.
 */
package app.storage

import okio.Buffer
import android.os.Environment
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import java.io.EOFException
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 외부 SD 카드 상태 체크 */
public fun isExternalStorageMounted(): Boolean {
    val state: String = Environment.getExternalStorageState()
    // Read-only storage still counts as mounted; any other state, or a missing directory, gives
    // false.
    return (state != null && state.length > 0
            ) && (("mounted" == state) || ("mounted_ro" == state)
            ) && (Environment.getExternalStorageDirectory() != null)
}

fun GetPublicKeyCredentialDomException(
        e: androidx.credentials.exceptions.domerrors.DomError,
        str: String?,
        exception: GetPublicKeyCredentialDomException?
): Exception {
    return GetPublicKeyCredentialDomException(e, str)
}

fun parseCalendar(str: String?, str2: String?): Calendar {
    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(str, Locale.getDefault())
    val calendar: Calendar = Calendar.getInstance()
    try {
        calendar.setTime(simpleDateFormat.parse(str2))
    } catch (e: ParseException) {
        try {
            // On failure the same pattern is tried on the fallback literal; if that fails too, the
            // calendar keeps the current time from getInstance.
            calendar.setTime(simpleDateFormat.parse("0000"))
        } catch (e2: ParseException) {
            // Calendar keeps the current time.
        }
        e.printStackTrace()
    }
    return calendar
}

fun getExpiryTimestamp(): String {
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    // Now plus 60 seconds, so a clock at 12:59:30 formats to a time part of 130030.
    calendar.add(Calendar.SECOND, 60)
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    return simpleDateFormat.format(calendar.time)
}

fun parseTimestamp(str: String?): Date {
    return SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREAN).parse(str)
}

fun isExpired(str: String?): Boolean {
    return try {
        // Unparseable input counts as expired.
        Date().after(parseTimestamp(str))
    } catch (e: ParseException) {
        true
    }
}

fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        val byteCount = size
        // Copies at most 64 bytes, so a 100-byte buffer is judged by its first 64 and is not
        // consumed.
        copyTo(prefix, 0L, if (byteCount > 64L) 64L else byteCount)
        var i = 0
        while (true) {
            // Sixteen code points without a non-whitespace control character count as UTF-8.
            if (i >= 16) {
                return true
            }
            if (prefix.exhausted()) {
                return true
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
            i++
        }
    } catch (e: EOFException) {
        // A multi-byte sequence cut off by the 64-byte limit lands here and reads as not UTF-8.
        return false
    }
}

fun findPosition(number: Int): Int {
    val values = intArrayOf(1, 2, 3, 4, 5, 6)
    for (value in values) {
        if (value == 0) {
            throw NullPointerException()
        }
        // Returns number + 1 for 0 through 5, e.g. 3 gives 4; anything else gives 1.
        if (value - 1 == number) {
            return value
        }
    }
    return 1
}
