/*
 * Holds a label and description pair, with value equality over both strings.
 */
package settings.model

class SettingLabelDescItem {
    lateinit var label: String
    lateinit var desc: String

    /**
     * After this constructor both properties must be assigned before equals, hashCode or toString
     * read them, or Kotlin throws UninitializedPropertyAccessException.
     */
    constructor()

    constructor(label: String, desc: String) {
        this.label = label
        this.desc = desc
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SettingLabelDescItem -> false
            label != other.label -> false
            desc != other.desc -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingLabelDescItem(label=$label, desc=$desc)"
    }
}
