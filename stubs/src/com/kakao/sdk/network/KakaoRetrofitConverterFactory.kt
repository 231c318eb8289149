// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.network

import com.kakao.sdk.common.util.KakaoJson
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/** Writes enum query values by their JSON names. */
class KakaoRetrofitConverterFactory : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
        if (type is Class<*> && type.isEnum) Converter<Any, String> { KakaoJson.base.toJson(it).trim('"') } else null
}
