/*
 * Copies one session cookie from the WebView cookie store onto each OkHttp request, so API calls
 * share the web session. Cookies for the fixed base host are split on "; ", and the last pair
 * starting with getSessionIDName() becomes a Cookie header; if none matches, the request proceeds
 * unchanged.
 */
package m.ssgdfm.com.api

import android.webkit.CookieManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AddCookiesInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain
            .request()
            .newBuilder()

        val cookies = CookieManager.getInstance().getCookie("https://dutyfree.example")

        cookies?.let { cookie ->
            cookie.split(*arrayOf("; ")).lastOrNull { it.startsWith(getSessionIDName()) }
                ?.let { session ->
                    builder.run {
                        addHeader("Cookie", session)
                    }
                }
        }

        return chain.proceed(builder.build())
    }
}
