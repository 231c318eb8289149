/*
 * Wraps a UserApi built from the shared Retrofit instance; the companion hands out one lazily
 * built instance through ClientProviders.userApiClient.
 */
package app.auth2

import app.network.ApiFactory
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.user.UserApi
import retrofit2.Retrofit

class UserApiService {
    companion object {
        val clientHolder = UserApiClientHolder()
        val lazyClient = lazy(ClientProviders.userApiClient)
        val instance: UserApiService get() = lazyClient.value as UserApiService
    }

    val userApi: UserApi

    init {
        val api = (ApiFactory.kapi.value as Retrofit).create(UserApi::class.java) as UserApi
        // The provider instance is read before userApi is assigned.
        TokenManagerProvider.instance
        this.userApi = api
    }
}
