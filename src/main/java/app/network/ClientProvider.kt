package app.network

import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ServerHosts
import com.kakao.sdk.network.KakaoAgentInterceptor
import com.kakao.sdk.auth.TokenManagerProvider
import app.util2.AppUtils.addAuthHeader
import kotlin.jvm.internal.Lambda
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

/**
 * Kind 0 builds the API service. Any other kind returns a logging interceptor set to HEADERS,
 * with the Authorization header's token redacted.
 */
class ClientProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity),
    () -> Any? {
    override fun invoke(
    ): Any? = when (kind) {
        0 -> {
            val hosts: ServerHosts = KakaoSdk.hosts
            val url = "https://" + hosts.kapi
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(KakaoAgentInterceptor())
            builder.addInterceptor(HeaderInterceptor())
            // The user API answers for the signed-in user's token (the app key header gives way to it).
            builder.addInterceptor { c -> c.proceed(TokenManagerProvider.instance.token?.let { c.request().addAuthHeader(it.accessToken) } ?: c.request()) }
            // Reuses the shared lazy logging interceptor instead of making a new one per service.
            builder.addInterceptor(ApiFactory.lazyApiClient.value as HttpLoggingInterceptor)
            ApiFactory.createService(url, builder, null)
        }

        else -> HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).apply {
            this.level = Level.HEADERS
            redactHeader("Authorization")
        }
    }

    companion object {
        @JvmField
        val apiClient = ClientProvider(0, 0)

        @JvmField
        val loggingInterceptor = ClientProvider(0, 1)
    }
}
