/*
 * Gson model whose cacheFlag property is read from the JSON key cashFlag.
 */
package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

data class IntroInfo(
    @SerializedName("cashFlag") val cacheFlag: String?,
    @SerializedName("versionInfo") val versionInfo: VersionInfo?
)
