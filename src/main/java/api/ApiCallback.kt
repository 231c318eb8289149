package api

import android.util.Log
import app.log.AppLog

/**
 * The printer behind [AppLog] (kind 25): formats a line, writes it to logcat and hands it to the
 * registered sinks.
 */
class ApiCallback(private val kind: Int) {

    fun log(priority: Int, throwable: Throwable?, fmt: String, vararg args: Any?) {
        val message = if (args.isEmpty()) fmt else String.format(fmt, *args)
        Log.println(priority, TAG, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
        AppLog.listeners.forEach { it.onLog(priority, message, throwable) }
    }

    private companion object {
        const val TAG = "SSGDFS"
    }
}
