package app.auth2

import V6.T_2
import com.kakao.sdk.user.UserApi

class UserApiService {
    companion object {
        val clientHolder = UserApiClientHolder()
        val lazyClient = J0.a.o(ClientProviders.userApiClient)
    }

    val userApi: UserApi

    init {
        // The api is obtained from the shared lazy factory before userApi is assigned.
        val api = (b4.c_2.a_3.value as T_2).b(UserApi::class.java) as UserApi
        a4.z_2.a()
        this.userApi = api
    }
}
