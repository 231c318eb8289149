// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.user

/** The Kakao user client; the app uses its Rx form, `UserApiClient.rx` (com.kakao.sdk.user.rx). */
class UserApiClient {
    companion object
}
