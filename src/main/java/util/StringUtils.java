package util;

import android.util.Log;

public class StringUtils {

    /** Logs message and value, joined, under the tag. */
    public static void printLog(String message, String value, String tag) {
        Log.i(tag, message + value);
    }
}
