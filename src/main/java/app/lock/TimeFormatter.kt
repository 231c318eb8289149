/*
 * Kinds 0 and 1 turn a count of seconds into "HH : MM : SS" with hours not capped, e.g. 3725 gives
 * "01 : 02 : 05". Kind 2 accepts a Boolean and returns Unit, and any other kind throws. The
 * companion holds one shared instance per supported kind.
 */
package app.lock

import kotlin.jvm.internal.Lambda

class TimeFormatter(arity: Int, private val kind: Int) : Lambda<Any?>(arity),
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0, 1 -> {
                // The argument must be a Long; a boxed Int throws ClassCastException.
                val remainingTime = p1 as Long
                val hours = remainingTime / 3600
                val minutes = remainingTime % 3600 / 60
                val seconds = remainingTime % 60
                String.format(
                    "%02d",
                    hours
                ) + " : " + String.format(
                    "%02d",
                    minutes
                ) + " : " + String.format("%02d", seconds)
            }
            2 -> {
                p1 as Boolean
                Unit
            }
            else -> {
                // 지원하지 않는 종류: 인자가 있으면 ClassCastException, 없으면 NullPointerException
                if (p1 != null) {
                    throw ClassCastException()
                }
                throw NullPointerException()
            }
        }
    }

    companion object {
        @JvmField
        val COUNTDOWN_TEXT = TimeFormatter(1, 0)

        @JvmField
        val TIMER_TEXT = TimeFormatter(1, 1)

        @JvmField
        val BOOLEAN_CONSUMER = TimeFormatter(1, 2)
    }
}
