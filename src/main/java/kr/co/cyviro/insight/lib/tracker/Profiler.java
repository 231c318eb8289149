/*
 * Keeps session values in one private SharedPreferences file and hands out one shared instance.
 * getInstance first reduces any context to its application context, so an activity and the
 * application reach the same store. String and long pairs are written with apply and read back
 * with empty or zero defaults.
 */
package kr.co.cyviro.insight.lib.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's persistent session store. */
public class Profiler {

    private static Profiler instance;

    private final Context context;
    private final SharedPreferences prefs;

    public static synchronized Profiler getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The cached instance is rebuilt only when the reduced context differs from the one it was
        // made with.
        if (instance == null || instance.context != app) {
            instance = new Profiler(app);
        }
        return instance;
    }

    private Profiler(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cyviro_profiler", Context.MODE_PRIVATE);
    }

    public void putSessionData(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        prefs.edit().putString(key, value).apply();
    }

    /** "" when unset. */
    public String getSessionStringData(String key) {
        return prefs.getString(key, "");
    }

    public void putSessionLongData(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** 0 when unset. */
    public long getSessionLongData(String key) {
        return prefs.getLong(key, 0L);
    }
}
