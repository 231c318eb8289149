/*
 * Immutable settings row carrying a title, a description, a switch-view flag, an enabled flag, an
 * action string, optional push start and end times, and further UI and permission flags. Equality
 * and hashing cover every property, including the flag declared in the class body, so any
 * differing field makes two rows unequal.
 */
package settings.model

class SettingPrimaryItem(
    val title: String,
    val desc: String,
    val isSwitchView: Boolean,
    val isEnable: Boolean,
    val action: String,
    val startPushTime: String? = null,
    val endPushTime: String? = null,
    val isDisabledUI: Boolean = false,
    val isEnablePush: Boolean = false,
    val isBluetoothPermission: Boolean = false,
) {
    val isLBSPushAgreeChecked: Boolean = false

    /**
     * Compares fields in declaration order and returns false at the first mismatch. The identity
     * check short-circuits comparing a row with itself.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SettingPrimaryItem -> false
            title != other.title -> false
            desc != other.desc -> false
            isSwitchView != other.isSwitchView -> false
            isEnable != other.isEnable -> false
            action != other.action -> false
            startPushTime != other.startPushTime -> false
            endPushTime != other.endPushTime -> false
            isDisabledUI != other.isDisabledUI -> false
            isLBSPushAgreeChecked != other.isLBSPushAgreeChecked -> false
            isEnablePush != other.isEnablePush -> false
            isBluetoothPermission != other.isBluetoothPermission -> false
            else -> true
        }
    }

    /**
     * Uses a 31-multiplier fold: each step multiplies the running value by 31 and adds the next
     * field's hash, with null times counted as 0 and booleans as 1 or 0. Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + (if (isSwitchView) 1 else 0)
        result = 31 * result + (if (isEnable) 1 else 0)
        result = 31 * result + action.hashCode()
        result = 31 * result + (startPushTime?.hashCode() ?: 0)
        result = 31 * result + (endPushTime?.hashCode() ?: 0)
        result = 31 * result + (if (isDisabledUI) 1 else 0)
        result = 31 * result + (if (isLBSPushAgreeChecked) 1 else 0)
        result = 31 * result + (if (isEnablePush) 1 else 0)
        result = 31 * result + (if (isBluetoothPermission) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SettingPrimaryItem(title=$title, desc=$desc, isSwitchView=$isSwitchView, isEnable=$isEnable, action=$action, startPushTime=$startPushTime, endPushTime=$endPushTime, isDisabledUI=$isDisabledUI, isLBSPushAgreeChecked=$isLBSPushAgreeChecked, isEnablePush=$isEnablePush, isBluetoothPermission=$isBluetoothPermission)"
    }
}
