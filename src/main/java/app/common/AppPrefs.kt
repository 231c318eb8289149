/*
 * Wraps a private SharedPreferences file in typed properties for locale, lock, push and login
 * settings. Each getter turns a missing or null value into its default, so reads never return
 * null. Setters write through apply(), which saves in the background. Changing the language also
 * rebuilds the shared Retrofit client.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import m.ssgdfm.com.api.RetrofitClient

class AppPrefs(context: Context){
	/**
	 * Opened on first access rather than at construction, then reused for the life of this
	 * instance.
	 */
	val prefs: SharedPreferences by lazy { context.getSharedPreferences(Constants.SSG_SHARED_NAME, Context.MODE_PRIVATE) }

	// language
	var localeLanguage: String
		get() = prefs.getString("key_locale_language", "") ?: ""
		set(value) { prefs.edit().putString("key_locale_language", value).apply(); RetrofitClient.instance.recreateByChangedApiBaseUrl()}
	
	/**
	 * Worked out again on every read: "ko_KR" gives "KR", "zh_CN" gives "CN", and anything else,
	 * including the empty default, gives "EN".
	 */
	val localeCode: String
		get() = when (localeLanguage) {
			"ko_KR" -> "KR"
			"zh_CN" -> "CN"
			else -> "EN"
		}

	/**
	 * Never returns null despite the nullable type. A null write is stored as an empty string, so
	 * null and "" read back the same way.
	 */
	var patternLock: String?
		get() = prefs.getString("key_pattern_lock", "") ?: ""
		set(value) { prefs.edit().putString("key_pattern_lock", value ?: "").apply() }

	val patternLoginErrorTime: String
		get() = prefs.getString("key_pattern_login_error_time", "") ?: ""
	
	/** mark the state of having launched before  */
	fun markFirstRun(): Unit = prefs.edit().putBoolean("first_run", true).apply()
	
	var pinLock: String? // PIN lock
		get() = prefs.getString("key_pin_lock", "") ?: ""
		set(value) { prefs.edit().putString("key_pin_lock", value ?: "").apply() }
	
	val pinLoginErrorTime: String
		get() = prefs.getString("key_pin_login_error_time", "") ?: ""

	fun setBiometricLock(status: Boolean) { // for biometric lock mode..
		prefs.edit().putBoolean("key_biometric_lock", status).apply()
	}

	val server: String
		get() = prefs.getString("key_server", "") ?: ""

	val pushDontDisturb: Boolean
		get() = prefs.getBoolean("key_push_dont_disturb", true)

	val pushStopTimeStart: String
		get() = prefs.getString("key_push_stop_time_start", "2100") ?: "2100"

	val pushStopTimeEnd: String
		get() = prefs.getString("key_push_stop_time_end", "0800") ?: "0800"

	val prevLoginType: String
		get() = prefs.getString("key_prev_login_type", "") ?: ""
}
