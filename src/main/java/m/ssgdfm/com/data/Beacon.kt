/*
 * Gson maps BCA_CD into deliveryPlace and BCN_ID into beaconID, and either may be null.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class Beacon(
    @SerializedName("BCA_CD") val deliveryPlace: String?,
    @SerializedName("BCN_ID") val beaconID: String?,
)
