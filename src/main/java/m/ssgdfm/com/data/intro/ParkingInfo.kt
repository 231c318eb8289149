/*
 * Gson model pairing a parking page URL with a maintaining value.
 */
package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

data class ParkingInfo(
    @SerializedName("maintaining") val maintaining: String?,
    @SerializedName("pageUrl") val pageUrl: String?
)
