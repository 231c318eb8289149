/*
 * Static logging front end: each level method passes its format string and arguments, with an
 * Android log priority, to one shared ApiCallback, and a shared list collects LogSink listeners.
 */
package app.log;

import android.util.Log;

import api.ApiCallback;
import callbacks.LogSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AppLog {

    public static final ApiCallback logger = new ApiCallback(25);

    /** The sinks that receive every line the logger prints. */
    public static final List<LogSink> listeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are detected by equals, so adding the same sink twice registers it once; the
     * copy-on-write list lets readers iterate while sinks are being added.
     */
    public static void addListener(final LogSink sink) {
        if (!listeners.contains(sink)) {
            listeners.add(sink);
        }
    }

    public static void debug(final String fmt, final Object... args) {
        logger.log(Log.DEBUG, null, fmt, args);
    }

    public static void error(final String fmt, final Object... args) {
        logger.log(Log.ERROR, null, fmt, args);
    }

    public static void errorWithThrowable(final Throwable ex, final String fmt, final Object... args) {
        logger.log(Log.ERROR, ex, fmt, args);
    }

    public static void info(final String fmt, final Object... args) {
        logger.log(Log.INFO, null, fmt, args);
    }

}
