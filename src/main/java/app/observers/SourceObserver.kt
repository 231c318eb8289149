package app.observers

import app.log.AppLog
import io.reactivex.functions.Consumer

/** The error end of the view models' API streams: kind 4 is the user-data request. */
class SourceObserver(private val kind: Int) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        AppLog.errorWithThrowable(throwable, "request $kind failed")
    }
}
