package app.rxerrors

import app.log.AppLog
import io.reactivex.functions.Consumer

/** Error end of an Rx chain; the kind names the chain. */
class RxErrorHandler(private val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        when (kind) {
            // Kakao login (WebMessageHandler login/kakao): the page gets no callback.
            10 -> AppLog.errorWithThrowable(t, "kakao login failed")
            else -> AppLog.errorWithThrowable(t, "rx error $kind")
        }
    }
}
