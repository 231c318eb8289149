/*
 * Gson maps a JSON object onto three nullable splash image strings with matching key names.
 */
package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

data class SplashUrl(
        @field:SerializedName("splashImgCn")
        val splashImgCn: String?,
        @field:SerializedName("splashImgKr")
        val splashImgKr: String?,
        @field:SerializedName("splashImgEn")
        val splashImgEn: String?
)
