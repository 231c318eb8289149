/*
 * Serves as a retryWhen function, mapping each upstream error to either a delay or the final
 * error.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/** As [IntroRetryHandler]: a timer tick resubscribes until maxRetries attempts have failed. */
class CheckParkingRetryHandler(
    private val retryCount: Ref.IntRef,
    private val maxRetries: Int,
    private val retryDelayMillis: Int) : Function1<Observable<Throwable>, ObservableSource<*>> {

    override fun invoke(thObservable: Observable<Throwable>): ObservableSource<*> {
        // The shared counter is pre-incremented for each error. With maxRetries 3, the first two
        // errors wait retryDelayMillis before resubscribing, and the third ends the stream with
        // that error. Nothing here resets the counter.
        return thObservable.flatMap { throwable ->
            if (++retryCount.element < maxRetries) Observable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
            else Observable.error<Long>(throwable)
        }
    }
}
