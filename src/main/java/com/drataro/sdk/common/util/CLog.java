/*
 * Keeps the debug switch and the tag in static fields shared by the whole process, so a change
 * applies to every later log call. Each level writes only while debug is true, which holds until
 * setDebugMode turns it off.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.util.Log;

/** The SDK's log: Android Log under a settable tag, silent when debug mode is off. */
public class CLog {
    private static boolean debug = true;
    private static String tag = "PMS";

    public static void setDebugMode(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void setDebugName(Context context, String name) {
        tag = name;
    }

    public static void d(String msg) {
        // String.valueOf logs a null message as the text "null".
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
