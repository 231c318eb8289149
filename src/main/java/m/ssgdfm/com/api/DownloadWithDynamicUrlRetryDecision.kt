/*
 * Chooses, for each download error, either a delayed resubscribe or the final error, counting in a
 * Ref shared with its handler.
 */
package m.ssgdfm.com.api

import app.log.AppLog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody

// Waits and retries until maxRetries attempts are used, then passes the error on.
class DownloadWithDynamicUrlRetryDecision(
    private val retryCount: Ref.IntRef,
    private val maxRetries: Int,
    private val retryDelayMillis: Int
    ) : io.reactivex.functions.Function<Throwable, ObservableSource<*>> {

    /**
     * With maxRetries 3, errors one and two get a timer and the third ends the stream, so upstream
     * runs three times at most.
     */
    override fun apply(throwable: Throwable): ObservableSource<*> {
        retryCount.element++
        return if (retryCount.element < maxRetries) {
            AppLog.debug("retryWhen ${ResponseBody::class.java} retry(${retryCount.element}) ...")
            // Its single Long tells retryWhen to resubscribe once the delay ends.
            Observable.timer(
                retryDelayMillis.toLong(), TimeUnit.MILLISECONDS
            )
        } else {
            AppLog.debug("retryWhen ${ResponseBody::class.java} retry(${retryCount.element}) failed")
            Observable.error<Long>(throwable)
        }
    }
}
