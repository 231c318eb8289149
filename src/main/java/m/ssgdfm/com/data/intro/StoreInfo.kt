package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as FieldAlias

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
