/*
 * Writes a message to the Android log at info level under the given tag.
 */
package kr.co.cyviro.insight.lib.util;

import android.util.Log;

public class BSDebugger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
