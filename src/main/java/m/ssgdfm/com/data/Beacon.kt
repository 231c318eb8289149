package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * The JSON keys BCA_CD and BCN_ID fill these fields. Either may be null.
 */
data class Beacon(
    @b_2("BCA_CD") val deliveryPlace: String?,
    @b_2("BCN_ID") val beaconID: String?,
)
