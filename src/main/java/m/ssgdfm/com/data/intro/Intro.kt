/*
 * Carries an intro payload parsed by Gson, with exit popup, force update and splash entries per
 * language, plus helpers that pick one for a locale string. Every property is nullable, so a
 * missing key leaves null.
 */
package m.ssgdfm.com.data.intro

import m.ssgdfm.com.data.SsgDfsResponse
import com.google.gson.annotations.SerializedName

data class Intro(
    @SerializedName("exitPopupImgKr") val exitPopupImgKr: ExitPoupInfo?,
    @SerializedName("exitPopupImgCn") val exitPopupImgCn: ExitPoupInfo?,
    @SerializedName("exitPopupImgEn") val exitPopupImgEn: ExitPoupInfo?,
    @SerializedName("floatingBanner") val floatingBanner: FloatingBanner?,
    @SerializedName("urlSet") val urlSet: UrlSet?,
    @SerializedName("forceUpdateImgKr") val forceUpdateImgKr: ForceUpdateInfo?,
    @SerializedName("forceUpdateImgCn") val forceUpdateImgCn: ForceUpdateInfo?,
    @SerializedName("forceUpdateImgEn") val forceUpdateImgEn: ForceUpdateInfo?,
    @SerializedName("introInfo") val introInfo: IntroInfo?,
    @SerializedName("pulltoRefresh") val pullToRefresh: PullToRefresh?,
    @SerializedName("splashUrl") val splashUrl: SplashUrl?
) : SsgDfsResponse() {

    /**
     * Matches lang exactly, so "ko_KR" selects Korean while "ko", an empty string or any other
     * value falls back to English; a null entry yields null.
     */
    fun imgExitPopup(lang: String): String? = when {
        lang == "ko_KR" -> exitPopupImgKr?.imgUrl
        lang == "zh_CN" -> exitPopupImgCn?.imgUrl
        else -> exitPopupImgEn?.imgUrl
    }

    fun linkExitPopup(lang: String): String? = when {
        lang == "ko_KR" -> exitPopupImgKr?.linkUrl
        lang == "zh_CN" -> exitPopupImgCn?.linkUrl
        else -> exitPopupImgEn?.linkUrl
    }

    fun imgForceUpdate(lang: String): String? = when {
        lang == "ko_KR" -> forceUpdateImgKr?.imgUrl
        lang == "zh_CN" -> forceUpdateImgCn?.imgUrl
        else -> forceUpdateImgEn?.imgUrl
    }

    /**
     * Unlike the other helpers, reads all three languages from the single splashUrl object.
     */
    fun imgSplash(lang: String): String? = when {
        lang == "ko_KR" -> splashUrl?.splashImgKr
        lang == "zh_CN" -> splashUrl?.splashImgCn
        else -> splashUrl?.splashImgEn
    }
}
