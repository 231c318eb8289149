/*
 * Both kinds return start minus the first argument cut to Int, as a Long; the second argument is
 * ignored.
 */
package app.lock

import kotlin.jvm.internal.Lambda

class TimeDifference(private val start: Long, private val kind: Int) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> start - (p1 as Number).toInt()
            else -> start - (p1 as Number).toInt()
        }
    }
}
