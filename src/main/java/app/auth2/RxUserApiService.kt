package app.auth2

import com.kakao.sdk.user.UserApi

/** Rx form of the Kakao user client; calls go through the same user api. */
class RxUserApiService {
    val userApi: UserApi = UserApiService.instance.userApi
}
