/*
 * Wraps an Intro stream with retryWhen using IntroRetryHandler, subscribes first on the io
 * scheduler and observes on the Android main thread, so callers get results or the final error
 * there.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import m.ssgdfm.com.data.intro.Intro

class IntroRetryTransformer(private val maxRetries: Int, private val retryDelayMillis: Int) :
        ObservableTransformer<Intro, Intro> {

    override fun apply(upstream: Observable<Intro>): ObservableSource<Intro> {
        val maxRetries = maxRetries
        val retryDelayMillis = retryDelayMillis
        // Created per apply call and shared by all subscriptions of the returned stream.
        val retryCount = Ref.IntRef()
        val handler = IntroRetryHandler(retryCount, maxRetries, retryDelayMillis)
        return upstream.retryWhen(handler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
