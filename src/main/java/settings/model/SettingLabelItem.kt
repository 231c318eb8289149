/*
 * Wraps a single label string with value equality, so two items with the same label are equal and
 * hash alike.
 */
package settings.model

/*
* label view item
* */
class SettingLabelItem {
    lateinit var label: String

    /**
     * The label must be set before hashCode or toString run, or reading it throws.
     */
    constructor()

    constructor(label: String) {
        this.label = label
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SettingLabelItem -> false
            label != other.label -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return label.hashCode()
    }

    override fun toString(): String {
        return "SettingLabelItem(label=$label)"
    }
}
