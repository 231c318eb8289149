package app.network

import V6.T_2
import V6.e_2
import java.util.ArrayList
import v6.u_2
import v6.v_2

object ApiFactory {
    @JvmField
    val lazyApiClient = J0.a.o(ClientProvider.loggingInterceptor)

    init {
        J0.a.o(ClientProvider.apiClient)
    }

    @JvmStatic
    fun createService(url: String, clientBuilder: u_2, converterFactory: e_2?): T_2 {
        return t0.h_2(3).apply {
            i(url)
            val factories = c as ArrayList<Any?>
            factories.add(V6.b_2(2))
            factories.add(
                X6.a(
                    (f4.g_2.a ?: throw NullPointerException(
                        "gson == null"
                    ))
                )
            )
            a_3 = v_2(clientBuilder)
            // The extra factory is added only when one is given.
            converterFactory?.let {
                (d as ArrayList<Any?>).add(it)
            }
        }.j()
    }
}
