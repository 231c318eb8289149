/*
 * Immutable push time holding an optional time string and a flag for whether a start time is set,
 * with value equality on both.
 */
package settings.model

class SettingPushTime(
    val time: String?,
    val isStartPushTimeSet: Boolean
) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SettingPushTime -> false
            isStartPushTimeSet != other.isStartPushTimeSet -> false
            time != other.time -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = if (isStartPushTimeSet) 1 else 0
        // A null time contributes 0, so an item with the flag false and a null time hashes to 0.
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SettingPushTime(isStartPushTimeSet=$isStartPushTimeSet, time=$time)"
    }
}
