package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The lock-out end time as stored ("yyyyMMddHHmmss"), or null when it is empty or unreadable.
 */
fun String.parseDate(): Date? =
    try {
        SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(this)
    } catch (e: Exception) {
        null
    }

/**
 * True when no lock-out is stored or its end time has passed.
 */
fun String.isLockTimeOver(): Boolean = parseDate()?.before(Date()) ?: true
