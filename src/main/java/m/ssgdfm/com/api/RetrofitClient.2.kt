package m.ssgdfm.com.api

import J4.Observable
import J4.ObservableSource
import J4.ObservableTransformer

/**
 * Creates a transformer that retries a failed Observable after a delay.
 * @param maxRetries The maximum number of retries.
 * @param retryDelayMillis The delay between retries in milliseconds.
 */
inline fun <reified T> applySchedulersAndRetryPolicy(maxRetries: Int, retryDelayMillis: Int):
        ObservableTransformer<T, T> {
    return object : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return upstream.retryWithDelay(maxRetries, retryDelayMillis)
        }
    }
}

/**
 * Each name ends with "=" so a session value can be appended directly, e.g. "JSESSIONID_DEV=" +
 * id. All Dev stages share one name. With no else branch, a new Stage must be added here.
 */
internal fun getSessionIDName(): String {
    return when (BaseUrl.stage) {
        BaseUrl.Stage.Local -> "JSESSIONID_LOC="
        BaseUrl.Stage.Dev, BaseUrl.Stage.Dev2,
        BaseUrl.Stage.Dev3, BaseUrl.Stage.Dev4
        ->
            "JSESSIONID_DEV="

        BaseUrl.Stage.Stg, BaseUrl.Stage.Stg2 ->
            "JSESSIONID_STG="

        BaseUrl.Stage.Real -> "JSESSIONID_PRD="
    }
}
