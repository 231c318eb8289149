/*
 * Wraps a ParkingInfo stream so errors go through CheckParkingRetryHandler via retryWhen, the work
 * runs on the io scheduler, and items arrive on the Android main thread.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import m.ssgdfm.com.data.intro.ParkingInfo

class CheckParkingRetryTransformer(private val maxRetries: Int, private val retryDelayMillis: Int) :
        ObservableTransformer<ParkingInfo, ParkingInfo> {

    override fun apply(upstream: Observable<ParkingInfo>): ObservableSource<ParkingInfo> {
        val maxRetries = maxRetries
        val retryDelayMillis = retryDelayMillis
        // Made once per apply call, so every subscription to the returned stream shares this
        // counter.
        val retryCount = Ref.IntRef()
        val handler = CheckParkingRetryHandler(retryCount, maxRetries, retryDelayMillis)
        return upstream.retryWhen(handler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
