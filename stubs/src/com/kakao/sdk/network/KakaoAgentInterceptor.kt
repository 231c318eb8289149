// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the SDK's `KA` agent header (SDK and OS level) to each Kakao request. */
class KakaoAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("KA", "sdk/2 os/android-${Build.VERSION.SDK_INT}").build())
}
