package m.ssgdfm.com.web

import android.content.SharedPreferences
import app.common.AppPrefs
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.data.Beacon
import m.ssgdfm.com.data.UserData

/**
 * The signed-in state: the member the site reports (kept for the session) and the easy-login
 * tokens and ids (kept in the app's prefs). The web bridge and the settings read it as
 * `AppPreferences`.
 */
object LoginManager {

    enum class MemberGroup { Origin, Simple, Point, NotDefined }

    fun userStorage(): AppPrefs = AppPrefs(SsgDfsApplication.application)

    private val prefs: SharedPreferences
        get() = userStorage().prefs

    private fun string(key: String): String = prefs.getString(key, "") ?: ""

    private fun put(key: String, value: String?) = prefs.edit().putString(key, value ?: "").apply()

    // Session state, set from the site's login messages and app/userData.
    @JvmStatic
    var userData: UserData? = null
    var cachedUser: UserData?
        get() = userData
        set(value) { userData = value }

    @get:JvmName("loggedInState") @set:JvmName("loggedInStateSet")
    var loggedIn: Boolean = false
    var isLoggedIn: Boolean
        @JvmName("loggedInValue") get() = loggedIn
        set(value) { loggedIn = value }
    val isLogin: Boolean get() = loggedIn
    var loggedInFlag: Boolean
        get() = loggedIn
        set(value) { loggedIn = value }
    @JvmStatic
    fun isLoggedIn(): Boolean = loggedIn

    var memberGroup: MemberGroup = MemberGroup.NotDefined
    var beaconList: List<Beacon> = emptyList()
    var pendingBeacons: List<Beacon>
        get() = beaconList
        set(value) { beaconList = value }
    var landingUrl: String = ""
    var popupOpen: Boolean = false
    var loginCompleted: Boolean
        get() = loggedIn
        set(value) { loggedIn = value }
    var appCardFocus: Boolean
        get() = isFocusHandlerActive
        set(value) { isFocusHandlerActive = value }
    var isFocusHandlerActive: Boolean = false
    var refreshNeeded: Boolean = false
    /** The push-agreement row's sign-in gate: its dialog asks for a sign-in until the member is logged in. */
    val dialogShown: Boolean get() = loggedIn

    /** Set while the main page must not be reloaded (a login from a popup); pendingUrl, the login's landing page, is loaded in its place. */
    var skipLoad: Boolean
        get() = popupOpen
        set(value) { popupOpen = value }
    var pendingUrl: String
        get() = landingUrl
        set(value) { landingUrl = value }

    // The member ids.
    fun saveCustId(custId: String?) = put("key_cust_id", custId)
    fun setCustId(custId: String?) = saveCustId(custId)
    fun getCustId(): String = string("key_cust_id")
    fun setEncodedId(id: String?) = put("key_encoded_id", id)
    fun getEncodedId(): String = string("key_encoded_id")
    fun setUserId(userId: String?) = put("key_user_id", userId)
    fun savedUserId(): String = string("key_user_id")

    // The previous login's type ("idLogin", "hpLogin", or a social login code).
    val loginType: String @JvmName("loginTypeValue") get() = userStorage().prevLoginType
    fun getLoginType(): String = loginType
    fun prevLoginType(): String = loginType
    fun setLoginType(type: String?) = put("key_prev_login_type", type)
    fun hasPrevLogin(): Boolean = loginType.isNotEmpty()

    // The easy-login tokens and keys that app/registEasyLogin issued, one pair a kind.
    val pinToken: String get() = string("key_pin_token")
    val pinKey: String get() = string("key_pin_key")
    val patternToken: String get() = string("key_pattern_token")
    val patternKey: String get() = string("key_pattern_key")
    val bioToken: String get() = string("key_bio_token")
    val bioKey: String get() = string("key_bio_key")
    fun savePinToken(value: String?) = put("key_pin_token", value)
    fun savePinEasyKey(value: String?) = put("key_pin_key", value)
    fun savePatternToken(value: String?) = put("key_pattern_token", value)
    fun savePatternEasyKey(value: String?) = put("key_pattern_key", value)
    fun saveBioToken(value: String?) = put("key_bio_token", value)
    fun saveBioEasyKey(value: String?) = put("key_bio_key", value)
    fun setPinToken(value: String?) = savePinToken(value)
    fun setPinKey(value: String?) = savePinEasyKey(value)
    fun setPatternToken(value: String?) = savePatternToken(value)
    fun setPatternKey(value: String?) = savePatternEasyKey(value)
    fun setBioToken(value: String?) = saveBioToken(value)
    fun setBioKey(value: String?) = saveBioEasyKey(value)
    fun easyToken(): String = pinToken
    fun easyLoginKey(): String = pinKey
    @JvmName("patternTokenValue") fun patternToken(): String = patternToken
    @JvmName("patternKeyValue") fun patternKey(): String = patternKey
    @JvmName("bioTokenValue") fun bioToken(): String = bioToken
    fun biometricKey(): String = bioKey

    // An easy login is on while its token is stored.
    fun isPinLoginEnabled(): Boolean = pinToken.isNotEmpty()
    fun isPatternLoginEnabled(): Boolean = patternToken.isNotEmpty()
    fun isBioLoginEnabled(): Boolean = bioToken.isNotEmpty()
    val isEnablePin: Boolean get() = isPinLoginEnabled()
    val isEnablePattern: Boolean get() = isPatternLoginEnabled()
    val isEnableBiometric: Boolean get() = isBioLoginEnabled()
    val isEasyLogin: Boolean get() = isPinLoginEnabled() || isPatternLoginEnabled() || isBioLoginEnabled()
    fun isEasyLoginSet(): Boolean = isBioLoginEnabled()
    fun isPinLockSet(): Boolean = isPinLoginEnabled()
    fun isPatternLockSet(): Boolean = isPatternLoginEnabled()
    fun isBiometricLockSet(): Boolean = isBioLoginEnabled()
    fun hasPatternLock(): Boolean = isPatternLoginEnabled()
    fun getPinType(): Boolean = isPinLoginEnabled()
    fun getPatternType(): Boolean = isPatternLoginEnabled()

    /** Drops every easy login (another member signed in, or the member logged out). */
    fun clearEasyLogin() {
        listOf("key_pin_token", "key_pin_key", "key_pattern_token", "key_pattern_key", "key_bio_token", "key_bio_key")
            .fold(prefs.edit()) { edit, key -> edit.remove(key) }.apply()
    }

    /** Another account: its easy logins and previous login type don't carry over. */
    fun resetUserState() {
        clearEasyLogin()
        setLoginType("")
    }
}
