// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.util.KakaoJson
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Kakao auth API (kauth host). */
interface AuthApi {
    @FormUrlEncoded
    @POST("/oauth/token")
    fun issueAccessToken(
        @Field("client_id") clientId: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String?,
        @Field("grant_type") grantType: String = "authorization_code"
    ): Single<OAuthToken>
}

class AuthApiClient {
    companion object
}

/** Exchanges an authorization code for a token and keeps it in [TokenManagerProvider]. */
class RxAuthApiClient {
    private val api: AuthApi by lazy {
        Retrofit.Builder().baseUrl("https://" + KakaoSdk.hosts.kauth)
            .addConverterFactory(GsonConverterFactory.create(KakaoJson.base))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(AuthApi::class.java)
    }

    fun issueAccessToken(code: String, codeVerifier: String? = null): Single<OAuthToken> =
        api.issueAccessToken(KakaoSdk.appKey, "kakao${KakaoSdk.appKey}://oauth", code, codeVerifier)
            .doOnSuccess { TokenManagerProvider.instance.token = it }
}

val AuthApiClient.Companion.rx: RxAuthApiClient by lazy { RxAuthApiClient() }
