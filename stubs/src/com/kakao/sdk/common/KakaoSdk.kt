// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.common

import android.content.Context
import com.kakao.sdk.common.model.ServerHosts

object KakaoSdk {
    lateinit var appKey: String
        private set
    var customScheme: String? = null
        private set
    /** Hosts of the Kakao servers the API clients call. */
    var hosts: ServerHosts = ServerHosts()
        private set

    fun init(context: Context, appKey: String, customScheme: String? = null) {
        this.appKey = appKey
        this.customScheme = customScheme ?: "kakao$appKey"
    }
}
