/*
 * Wraps one SharedPreferences and a single editor created from it. Every write goes through that
 * shared editor and is committed synchronously at once.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefStore {
    @JvmField val prefs: SharedPreferences
    @JvmField val editor: SharedPreferences.Editor

    constructor(context: Context) {
        prefs = context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS)
        editor = prefs.edit()
    }

    constructor(appCache: SharedPreferences) {
        prefs = appCache
        editor = prefs.edit()
    }

    fun getInt(key: String): Int {
        var i: Int
        try {
            // Missing keys read as 0. The method returns -1 only when the read throws, such as for
            // a value stored under another type.
            i = prefs.getInt(key, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            i = -1
        }

        return i
    }

    fun putInt(key: String, i: Int) {
        try {
            editor.putInt(key, i)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // commit runs even if putInt threw, so it writes whatever the shared editor already holds.
        editor.commit()
    }

    fun saveBadgeTime(badge_time: Long) {
        try {
            editor.putLong("pushreceiver.badge.type.time", badge_time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        editor.commit()
    }
}
