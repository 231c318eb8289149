/*
 * Turns one API response into either a success call or a failure path, starting from a response
 * rather than a Throwable. That is the difference from type 1 of MultiActionHandler, which
 * receives the Throwable directly. Here the failure message is wrapped so that onFailure or
 * ErrorHandler receives a Throwable either way.
 */
package app.callbacks

import android.content.Context
import app.log.AppLog
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.api.ErrorHandler
import m.ssgdfm.com.data.SsgDfsResponse
import m.ssgdfm.com.presentation.base.SsgDfsResponseException

/**
 * Calls [onSuccess] for a successful response; otherwise reports the failure to [onFailure]
 * or, when that is absent, to the common error handler.
 */
class ResponseHandler(
    @JvmField val onSuccess: (SsgDfsResponse) -> Unit,
    @JvmField val responseClass: Class<*>,
    @JvmField val onFailure: ((Throwable) -> Unit)?,
    caller: LoginViewModel?,
    @JvmField val context: Context,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // p1 must be an SsgDfsResponse; any other value fails this cast.
        val response = p1 as SsgDfsResponse
        if (response.isSuccessFull) {
            onSuccess.invoke(response)
        } else {
            AppLog.debug("handleResponse " + responseClass.canonicalName + " Failed: " + response.message)
            // Wrapping response.message in an exception gives failure handlers the same Throwable
            // type they get from network errors.
            val exception = SsgDfsResponseException(response.message)
            val onFailure = this.onFailure
            if (onFailure != null) {
                onFailure.invoke(exception)
            } else {
                @Suppress("UNCHECKED_CAST")
                ErrorHandler.handle(responseClass as Class<SsgDfsResponse>, context, exception)
            }
        }
        return Unit
    }
}
