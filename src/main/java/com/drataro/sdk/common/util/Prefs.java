/*
 * Wraps the private SharedPreferences file "pref_pms" with fixed defaults: 0 for numbers and ""
 * for strings.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's SharedPreferences file for counters and pending lists. */
public class Prefs {
    private final SharedPreferences prefs;

    public Prefs(Context context) {
        prefs = context.getSharedPreferences("pref_pms", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(String key) {
        // An unset key reads as "", which PMSUtil's JSON list reader turns into an empty list.
        return prefs.getString(key, "");
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a following get on
        // the same file already sees the value.
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
