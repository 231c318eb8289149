// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.user

import com.kakao.sdk.user.model.User
import com.kakao.sdk.user.model.UserServiceTerms
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Kakao user API (kapi host), called through Retrofit. */
interface UserApi {
    @GET("/v2/user/me")
    fun me(
        @Query("secure_resource") secureResource: Boolean = true,
        @Query("property_keys") properties: String? = null
    ): Call<User>

    @GET("/v2/user/service/terms")
    fun serviceTerms(@Query("extra") extra: String? = null): Call<UserServiceTerms>
}
