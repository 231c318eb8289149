package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as FieldAlias

/**
 * The wire key is "cashFlag"; only the alias links it to cacheFlag.
 */
data class IntroInfo(
    @FieldAlias("cashFlag") val cacheFlag: String?,
    @FieldAlias("versionInfo") val versionInfo: VersionInfo?
)
