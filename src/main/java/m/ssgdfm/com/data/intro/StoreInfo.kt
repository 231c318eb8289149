package m.ssgdfm.com.data.intro

import serialization.FieldAlias

/**
 * All three fields are nullable, so readers must check each before use.
 */
data class StoreInfo(
        @field:FieldAlias("appImgUrl")
        val appImgUrl: String?,
        @field:FieldAlias("appLinkUrl")
        val appLinkUrl: String?,
        @field:FieldAlias("appTitle")
        val appTitle: String?
)
