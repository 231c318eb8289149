/*
 * Applies retry and threading to an ExpireEasyLogin stream: retryWhen feeds errors to
 * ExpireEasyLoginRetryHandler, the first subscription happens on the io scheduler, and emissions
 * and the final error are observed on the Android main thread.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import m.ssgdfm.com.data.ExpireEasyLogin

class ExpireEasyLoginRetryTransformer(private val maxRetries: Int, private val retryDelayMillis: Int) :
        ObservableTransformer<ExpireEasyLogin, ExpireEasyLogin> {

    override fun apply(upstream: Observable<ExpireEasyLogin>): ObservableSource<ExpireEasyLogin> {
        val maxRetries = maxRetries
        val retryDelayMillis = retryDelayMillis
        // Created per apply call, so one counter is shared by all subscribers of that result.
        val retryCount = Ref.IntRef()
        val handler = ExpireEasyLoginRetryHandler(retryCount, maxRetries, retryDelayMillis)
        return upstream.retryWhen(handler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
