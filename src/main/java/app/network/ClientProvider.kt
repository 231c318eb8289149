package app.network

import com.kakao.sdk.common.model.ServerHosts
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.i_2
import okhttp3.logging.HttpLoggingInterceptor.Level
import v6.u_2

/**
 * Kind 0 builds the API service. Any other kind returns a logging interceptor set to HEADERS.
 */
class ClientProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity),
    () -> Any? {
    override fun invoke(
    ): Any? = when (kind) {
        0 -> {
            val hosts: ServerHosts = P0.a.c
            val url = i_2.j(hosts.a(), "https://")
            val builder = u_2()
            builder.a(A6.a(4))
            builder.a(HeaderInterceptor())
            // Reuses the shared lazy logging interceptor instead of making a new one per service.
            builder.a(ApiFactory.lazyApiClient.value as I6.b_2)
            ApiFactory.createService(url, builder, null)
        }

        else -> I6.b_2(l3.e_2(23)).apply { this.a = Level.HEADERS }
    }

    companion object {
        @JvmField
        val apiClient = ClientProvider(0, 0)

        @JvmField
        val loggingInterceptor = ClientProvider(0, 1)
    }
}
