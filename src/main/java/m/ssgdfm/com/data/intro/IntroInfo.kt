package m.ssgdfm.com.data.intro

import w3.FieldAlias

/**
 * The wire key is "cashFlag"; only the alias links it to cacheFlag.
 */
data class IntroInfo(
    @FieldAlias("cashFlag") val cacheFlag: String?,
    @FieldAlias("versionInfo") val versionInfo: VersionInfo?
)
