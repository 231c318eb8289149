/*
 * Handles failed requests in one place. It logs the error with the response class name, then
 * either hands it entirely to onAnyError or reports it to Crashlytics and shows a server error
 * dialog.
 */
package m.ssgdfm.com.api

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.stream.MalformedJsonException
import app.dialog2.ServerErrorDialog
import app.log.AppLog
import m.ssgdfm.com.data.SsgDfsResponse
import retrofit2.HttpException
import java.net.SocketTimeoutException

object ErrorHandler {

    private fun showTemporalErrorDialog(context: Context) {
        ServerErrorDialog(context).show()
    }

    fun <T : SsgDfsResponse> handle(
        clazz: Class<T>,
        context: Context,
        throwable: Throwable,
        /* Overrode the default action when we have a  HTTP Error Code. */
        onHttpError: ((Throwable) -> Unit)? = null,
        /* Overrode the default action when we have an error */
        onAnyError: ((Throwable) -> Unit)? = null,
        onUnhandled: (() -> Unit)? = null
    ) {
        // clazz only supplies the name used in the logs and in the Crashlytics log line.
        val className = clazz.canonicalName
        AppLog.error("#### $className -> error $throwable")
        // A non-null onAnyError replaces all default handling, including the Crashlytics report
        // and the HTTP branch.
        if (onAnyError != null) {
            onAnyError.invoke(throwable)
        } else {
            // 오류 수집
            FirebaseCrashlytics.getInstance().log("$className")
            FirebaseCrashlytics.getInstance().recordException(throwable)

            if (throwable is HttpException) {
                AppLog.error("#### $className -> HTTP Error Code:${(throwable).code()} >> ${(throwable).message()}")
                // An HTTP error goes to onHttpError when one is given, otherwise to the dialog;
                // timeouts, malformed JSON and any other throwable all show the same dialog.
                onHttpError?.invoke(throwable) ?: showTemporalErrorDialog(context)
            } else if (throwable is SocketTimeoutException) {
                showTemporalErrorDialog(context)
            } else if (throwable is MalformedJsonException) {
                showTemporalErrorDialog(context)
            } else {
                showTemporalErrorDialog(context)
            }
        }
    }
}
