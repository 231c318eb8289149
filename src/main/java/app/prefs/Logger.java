package app.prefs;

import android.util.Log;

/**
 * The push SDK's log: Android's Log under debugTag. Debug and info lines are written only while
 * isDebug is on; warnings and errors always.
 */
public final class Logger {
    public static boolean isDebug = false;
    public static String debugTag = null;

    private Logger() {
    }

    private static String tag() {
        return debugTag == null || debugTag.isEmpty() ? "TMS" : debugTag;
    }

    public static void debug(String msg) {
        if (isDebug) Log.d(tag(), String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        if (isDebug) Log.i(tag(), String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(tag(), String.valueOf(msg));
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void error(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }
}
