package app.base

import app.log.AppLog
import io.reactivex.functions.Consumer

/**
 * Rx error consumer that logs the failure; kind 3 is the expire-easy-login request.
 */
class SourceObserver(private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLog.errorWithThrowable(error, "request %d failed", kind)
    }
}
