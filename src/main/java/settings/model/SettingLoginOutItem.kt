/*
 * Pairs a user name with a logged-in flag and compares items by both fields.
 */
package settings.model

class SettingLoginOutItem {
    lateinit var userName: String
    var isLoggedIn: Boolean = false

    /**
     * The flag defaults to false, but userName stays unset until assigned, and hashCode and
     * toString throw until then.
     */
    constructor()

    constructor(userName: String, isLoggedIn: Boolean) {
        this.userName = userName
        this.isLoggedIn = isLoggedIn
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SettingLoginOutItem -> false
            userName != other.userName -> false
            isLoggedIn != other.isLoggedIn -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = userName.hashCode()
        // Booleans fold in as 1 or 0, so the same name hashes exactly one higher when logged in
        // than when logged out.
        result = 31 * result + (if (isLoggedIn) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SettingLoginOutItem(userName=$userName, isLoggedIn=$isLoggedIn)"
    }
}
