/*
 * Sets the web-bridge user agent as the User-Agent header on each request, replacing any earlier
 * value.
 */
package m.ssgdfm.com.api

import app.webbridge.UserAgentProvider
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newRequestBuilder = originalRequest.newBuilder()

        // The !! throws if the provider returns null, so the request fails.
        val userAgent = UserAgentProvider.instance.userAgent()!!
        newRequestBuilder.header("User-Agent", userAgent)

        var response = chain.proceed(newRequestBuilder.build())

        return response
    }
}
