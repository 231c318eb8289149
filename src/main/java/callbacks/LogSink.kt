package callbacks

import android.os.HandlerThread
import android.util.Log
import app.log.LogFileHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import m.ssgdfm.com.SsgDfsApplication
import java.io.File

/** Crash reporters that receive the app's log lines. */
enum class LogSink {
    /** Warnings and errors go to the rolling log files that a crash report attaches. */
    ACRA {
        private val files by lazy {
            val thread = HandlerThread("log-files").apply { start() }
            LogFileHandler(thread.looper, File(SsgDfsApplication.application.filesDir, "logs").path)
        }

        override fun onLog(priority: Int, message: String, throwable: Throwable?) {
            if (priority >= Log.WARN) {
                files.obtainMessage(0, "${System.currentTimeMillis()},$priority,\"${message.replace("\"", "\"\"")}\"\n").sendToTarget()
            }
        }
    },

    /** Every line goes to the Crashlytics log; a throwable is recorded as a non-fatal. */
    Firebase {
        override fun onLog(priority: Int, message: String, throwable: Throwable?) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log(message)
            if (throwable != null) crashlytics.recordException(throwable)
        }
    };

    abstract fun onLog(priority: Int, message: String, throwable: Throwable?)
}
