/*
 * Keeps the stored token and easy key of one easy-login kind in step with server results. Mode 0
 * clears both after a successful expiry response, mode 1 saves the pair from a new login, and
 * every other mode only passes the kind name to the callback. Both preference writes for a kind
 * always happen together.
 */
package app.callbacks

import app.webbridge.AppPreferences
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.data.EasyLogin
import m.ssgdfm.com.data.ExpireEasyLogin

/**
 * Stores or clears the easy-login credentials of [loginType] ("bio", "pin" or "ptn")
 * and reports to [callback]; [type] selects the action.
 */
class EasyLoginHandler : Lambda<Any?>, (Any?) -> Any? {
    /**
     * Mode 0 clears, mode 1 saves, and any other value forwards loginType.
     */
    @JvmField
    val type: Int

    @JvmField
    val callback: (Any?) -> Any?

    @JvmField
    val loginType: String

    /**
     * The two-argument form always selects mode 2, which only forwards loginType.
     */
    constructor(loginType: String, callback: (Any?) -> Any?) : super(1) {
        type = 2
        this.callback = callback
        this.loginType = loginType
    }

    constructor(loginType: String, callback: (Any?) -> Any?, type: Int) : super(1) {
        this.type = type
        this.loginType = loginType
        this.callback = callback
    }

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // An unsuccessful expiry response changes nothing and does not call the callback.
                // A loginType other than the three known names skips the preference writes but
                // still reports true.
                if ((p1 as ExpireEasyLogin).isSuccessFull) {
                    when (loginType) {
                        "ptn" -> {
                            AppPreferences.savePatternToken(null)
                            AppPreferences.savePatternEasyKey(null)
                        }
                        "pin" -> {
                            AppPreferences.savePinToken(null)
                            AppPreferences.savePinEasyKey(null)
                        }
                        "bio" -> {
                            AppPreferences.saveBioToken(null)
                            AppPreferences.saveBioEasyKey(null)
                        }
                    }
                    callback.invoke(true)
                }
            }
            1 -> {
                // The save mirrors the clear: an unknown loginType stores nothing, yet the
                // callback still receives true.
                val login = p1 as EasyLogin
                when (loginType) {
                    "ptn" -> {
                        AppPreferences.savePatternToken(login.token)
                        AppPreferences.savePatternEasyKey(login.easyKey)
                    }
                    "pin" -> {
                        AppPreferences.savePinToken(login.token)
                        AppPreferences.savePinEasyKey(login.easyKey)
                    }
                    "bio" -> {
                        AppPreferences.saveBioToken(login.token)
                        AppPreferences.saveBioEasyKey(login.easyKey)
                    }
                }
                callback.invoke(true)
            }
            else -> callback.invoke(loginType)
        }
        return Unit
    }
}
