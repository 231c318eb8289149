package callbacks

import app.log.AppLog
import io.reactivex.functions.Consumer

/** Logs the Rx errors that reach no subscriber, instead of letting them crash the app. */
class SourceObserver : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        AppLog.errorWithThrowable(throwable, "Undeliverable Rx error")
    }
}
