/*
 * Immutable push option with a checked state, an optional name and link, and a disabled-UI flag,
 * compared by value across all four.
 */
package settings.model

class SettingPushOption(
    val isChecked: Boolean,
    val name: String?,
    val linkUrl: String?,
    val isDisabledUI: Boolean
) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SettingPushOption -> false
            isChecked != other.isChecked -> false
            name != other.name -> false
            linkUrl != other.linkUrl -> false
            isDisabledUI != other.isDisabledUI -> false
            else -> true
        }
    }

    /**
     * Starts from the checked flag. For example, checked with every other field null or false
     * gives 1, then 31, 961 and finally 29791.
     */
    override fun hashCode(): Int {
        var result = if (isChecked) 1 else 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (linkUrl?.hashCode() ?: 0)
        result = 31 * result + (if (isDisabledUI) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SettingPushOption(isChecked=$isChecked, name=$name, linkUrl=$linkUrl, isDisabledUI=$isDisabledUI)"
    }
}
