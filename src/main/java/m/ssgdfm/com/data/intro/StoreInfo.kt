/*
 * Gson fills these three nullable store strings from same-named JSON keys, leaving absent ones
 * null.
 */
package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

data class StoreInfo(
        @field:SerializedName("appImgUrl")
        val appImgUrl: String?,
        @field:SerializedName("appLinkUrl")
        val appLinkUrl: String?,
        @field:SerializedName("appTitle")
        val appTitle: String?
)
