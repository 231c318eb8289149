package m.ssgdfm.com.data.intro

import m.ssgdfm.com.data.SsgDfsResponse
import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * Aliases name the wire keys; "pulltoRefresh" differs in case from the property, so keep the alias
 * as written.
 */
data class Intro(
    @FieldAlias("exitPopupImgKr") val exitPopupImgKr: ExitPoupInfo?,
    @FieldAlias("exitPopupImgCn") val exitPopupImgCn: ExitPoupInfo?,
    @FieldAlias("exitPopupImgEn") val exitPopupImgEn: ExitPoupInfo?,
    @FieldAlias("floatingBanner") val floatingBanner: FloatingBanner?,
    @FieldAlias("urlSet") val urlSet: UrlSet?,
    @FieldAlias("forceUpdateImgKr") val forceUpdateImgKr: ForceUpdateInfo?,
    @FieldAlias("forceUpdateImgCn") val forceUpdateImgCn: ForceUpdateInfo?,
    @FieldAlias("forceUpdateImgEn") val forceUpdateImgEn: ForceUpdateInfo?,
    @FieldAlias("introInfo") val introInfo: IntroInfo?,
    @FieldAlias("pulltoRefresh") val pullToRefresh: PullToRefresh?,
    @FieldAlias("splashUrl") val splashUrl: SplashUrl?
) : SsgDfsResponse() {

    /**
     * Only exact "ko_KR" and "zh_CN" match; any other value, such as "ko" or "zh_TW", gets the
     * English entry. A missing entry returns null rather than another language.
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

    fun imgSplash(lang: String): String? = when {
        lang == "ko_KR" -> splashUrl?.splashImgKr
        lang == "zh_CN" -> splashUrl?.splashImgCn
        else -> splashUrl?.splashImgEn
    }
}
