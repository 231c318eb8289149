// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken

/** Keeps the token of the signed-in Kakao user for the API clients. */
class TokenManagerProvider private constructor() {
    var token: OAuthToken? = null

    companion object {
        @JvmStatic
        val instance = TokenManagerProvider()
    }
}
