// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.auth.model

import com.google.gson.annotations.SerializedName

/** Token answer of the Kakao auth server. */
data class OAuthToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("id_token") val idToken: String? = null,
    @SerializedName("scope") val scope: String? = null
)

/** Answer of the agreement-token request. */
data class AgtResponse(@SerializedName("agt") val agt: String)
