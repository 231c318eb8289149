/*
 * Creates the shared network objects on first use and assembles Retrofit instances. `kapi` builds
 * the API Retrofit through ClientProvider, which reads `lazyApiClient` for its logging
 * interceptor.
 */
package app.network

import com.kakao.sdk.common.util.KakaoJson
import com.kakao.sdk.network.KakaoRetrofitConverterFactory
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    @JvmField
    val lazyApiClient = lazy(ClientProvider.loggingInterceptor)

    @JvmField
    val kapi: Lazy<Any?>

    init {
        kapi = lazy(ClientProvider.apiClient)
    }

    @JvmStatic
    fun createService(url: String, clientBuilder: OkHttpClient.Builder, converterFactory: CallAdapter.Factory?): Retrofit {
        return Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(KakaoRetrofitConverterFactory())
            // The Kakao converter is added before Gson, so Retrofit consults it first; if
            // KakaoJson.base is null, an NPE is thrown.
            addConverterFactory(
                GsonConverterFactory.create(
                    (KakaoJson.base ?: throw NullPointerException(
                        "gson == null"
                    ))
                )
            )
            client(clientBuilder.build())
            // A null factory adds no call adapter, so services return plain Retrofit Call objects.
            converterFactory?.let {
                addCallAdapterFactory(it)
            }
        }.build()
    }
}
