package app.network

import A6.g_2
import kotlin.jvm.internal.i_2
import v6.p_2
import v6.q_2
import v6.z_2

class HeaderInterceptor private constructor(
    @JvmField val kind: Int,
    @JvmField val headerValue: String
) : q_2 {
    /**
     * Kind 0 carries the P0.a.b.b() value for Authorization. Kind 1 carries the given user agent
     * for User-Agent.
     */
    constructor() : this(
        0, P0.a.b.b()
    )

    constructor(userAgent: String) : this(
        1, userAgent
    )

    override fun intercept(
        chain: p_2
    ): z_2 = when (kind) {
        0 ->
            (chain as g_2).let {
                it.b(it.f.h().apply {
                    a("Authorization", i_2.j(headerValue, "KakaoAK "))
                }.b())
            }

        else -> (chain as g_2).let {
            it.b(it.f.h().apply {
                e("User-Agent", headerValue)
            }.b())
        }
    }
}
