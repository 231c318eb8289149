// Stand-in for the QQ (Tencent open) SDK, not served by any registry here: only the members the app calls.
package com.tencent.connect.auth

/** Access token, its expiry and the user's open id for one app id. */
class QQToken(val appId: String) {
    var accessToken: String? = null
        private set
    var openId: String? = null
    private var expiresAt = 0L

    /** [expiresIn] is in seconds from now. */
    fun setAccessToken(token: String?, expiresIn: String?) {
        accessToken = token
        expiresAt = System.currentTimeMillis() + (expiresIn?.toLongOrNull() ?: 0L) * 1000
    }

    fun isSessionValid(): Boolean = accessToken != null && System.currentTimeMillis() < expiresAt
}
