/*
 * A value pairing a string with an on/off flag, equal when both fields match; hashCode adds 31 to
 * the string's hash when isOn is true.
 */
package app.lock

class EasyLoginChange (val easy: String, val isOn: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EasyLoginChange) {
            return false
        }
        if (isOn != other.isOn) {
            return false
        }
        if (easy != other.easy) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return easy.hashCode() + (if (isOn) 1 else 0) * 31
    }

    override fun toString(): String {
        return "ChangeEasyLogin(isOn=" + isOn + ", easy=" + easy + ")"
    }
}
