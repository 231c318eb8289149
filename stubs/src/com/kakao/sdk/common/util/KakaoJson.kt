// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.common.util

import com.google.gson.Gson

/** The SDK's shared Gson. */
object KakaoJson {
    @JvmStatic
    val base: Gson = Gson()

    @JvmStatic
    fun <T> fromJson(string: String, type: Class<T>): T = base.fromJson(string, type)
}
