/*
 * Wraps a ResponseBody stream so each error is judged by DownloadWithDynamicUrlRetryHandler
 * through retryWhen; the first subscription happens on the io scheduler, and items and the final
 * error arrive on the Android main thread.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody

class DownloadWithDynamicUrlRetryTransformer(
    private val maxRetries: Int,
    private val retryDelayMillis: Int,
) : ObservableTransformer<ResponseBody, ResponseBody> {

    override fun apply(upstream: Observable<ResponseBody>): ObservableSource<ResponseBody> {
        val maxRetries = maxRetries
        val retryDelayMillis = retryDelayMillis
        // One counter per apply call, shared by every subscription of the returned stream.
        val retryCount = Ref.IntRef()
        val handler = DownloadWithDynamicUrlRetryHandler(retryCount, maxRetries, retryDelayMillis)
        return upstream.retryWhen(handler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
