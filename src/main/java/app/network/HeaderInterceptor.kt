/*
 * Adds one header to every request, chosen by the constructor used. The header value is fixed at
 * construction time.
 */
package app.network

import com.kakao.sdk.common.KakaoSdk
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor private constructor(
    @JvmField val kind: Int,
    @JvmField val headerValue: String
) : Interceptor {
    /**
     * Kind 0 carries the KakaoSdk.appKey value for Authorization. Kind 1 carries the given user agent
     * for User-Agent.
     */
    constructor() : this(
        0, KakaoSdk.appKey
    )

    constructor(userAgent: String) : this(
        1, userAgent
    )

    override fun intercept(
        chain: Interceptor.Chain
    ): Response = when (kind) {
        // `addHeader` appends rather than replaces, so an existing Authorization header stays next
        // to the new one.
        0 ->
            chain.let {
                it.proceed(it.request().newBuilder().apply {
                    addHeader("Authorization", "KakaoAK " + headerValue)
                }.build())
            }

        else -> chain.let {
            it.proceed(it.request().newBuilder().apply {
                // `header` replaces any User-Agent already set on the request.
                header("User-Agent", headerValue)
            }.build())
        }
    }
}
