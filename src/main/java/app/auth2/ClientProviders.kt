/*
 * Supplies clients by kind: kind 1 builds a UserApiService, any kind above 1 a RxUserApiService,
 * and kind 0 returns the shared client in defaultApiLazy, which userApiHolder fills.
 */
package app.auth2

import kotlin.jvm.internal.Lambda

class ClientProviders(arity: Int, val kind: Int) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> UserApiService.clientHolder.resolveApi()
        1 -> UserApiService()
        else -> RxUserApiService()
    }

    companion object {
        /** Shared providers, one per kind. */
        val rxUserClient: ClientProviders = ClientProviders(0, KIND_RX_USER_CLIENT)
        val userApiClient: ClientProviders = ClientProviders(0, KIND_USER_API_CLIENT)
        val userApiHolder: ClientProviders = ClientProviders(0, KIND_USER_API_HOLDER)
        private const val KIND_RX_USER_CLIENT = 0
        private const val KIND_USER_API_CLIENT = 1
        private const val KIND_USER_API_HOLDER = 2
    }
}
