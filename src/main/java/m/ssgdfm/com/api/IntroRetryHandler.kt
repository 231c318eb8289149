/*
 * Feeds each Intro error that retryWhen reports into a new IntroRetryDecision, all holding the
 * same counter, and flattens their signals into one stream.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

class IntroRetryHandler(
    private val retryCount: Ref.IntRef,
    private val maxRetries: Int,
    private val retryDelayMillis: Int) : Function1<Observable<Throwable>, ObservableSource<*>> {

    override fun invoke(thObservable : Observable<Throwable>) : ObservableSource<*> {
        return thObservable.flatMap(IntroRetryDecision(retryCount, maxRetries, retryDelayMillis))
    }
}
