package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * Every image field is nullable, so readers must handle a missing language image.
 */
data class SplashUrl(
        @field:FieldAlias("splashImgCn")
        val splashImgCn: String?,
        @field:FieldAlias("splashImgKr")
        val splashImgKr: String?,
        @field:FieldAlias("splashImgEn")
        val splashImgEn: String?
)
