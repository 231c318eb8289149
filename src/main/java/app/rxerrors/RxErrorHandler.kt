package app.rxerrors

import app.log.AppLog
import io.reactivex.functions.Consumer

/** Error end of an Rx chain; the kind names the chain. */
class RxErrorHandler(private val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        when (kind) {
            // Kakao profile (9) and login (10) of the page's login/kakao: the page gets no callback.
            9 -> AppLog.errorWithThrowable(t, "kakao profile request failed")
            10 -> AppLog.errorWithThrowable(t, "kakao login failed")
            else -> AppLog.errorWithThrowable(t, "rx error $kind")
        }
    }
}
