/*
 * Holds a member profile that Gson fills from the JSON keys, and derives a push-consent flag and a
 * display name from it. Its beacon list prefers the server list, otherwise the locally set one.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class UserData (
    @SerializedName("login_id") val loginId: String?,
    @SerializedName("mbsh_fmn_eng_nm") val mbshFmnEngNm: String?, //이름 성
    @SerializedName("mbsh_nm_eng_nm") val mbshNmEngNm: String?, //이름
    @SerializedName("mbr_nm") val mbrNm: String?,
    @SerializedName("custId") val custId: String?,
    @SerializedName("mbr_gb_cd") val mbrGbCd: String?,
    @SerializedName("agree_appPush_yn") var agreeAppPushYn: String?,
    @SerializedName("bcn_lst") private var beaconList: MutableList<Beacon>? = null
) : SsgDfsResponse() {

    // Falls back to the locally held list when the server sent no beacons
    var userBeaconList: MutableList<Beacon> = mutableListOf()
        get() {
            if (beaconList.isNullOrEmpty()) {
                return field
            }

            // The check above guarantees a non-null, non-empty list here.
            return beaconList!!
        }

    fun isAgreedAppPush() : Boolean {
        // Only an exact uppercase "Y" gives true; null gives false.
        return "Y" == agreeAppPushYn
    }

    fun getUserDisplayName(): String {
        if (!mbrNm.isNullOrEmpty()) {
            return mbrNm
        }
        if (mbshNmEngNm.isNullOrEmpty() && mbshFmnEngNm.isNullOrEmpty()) {
           return loginId ?: ""
        }

        // With one part missing the space stays, e.g. family "Kim" and null given name yield "Kim
        // ".
        return "${mbshFmnEngNm ?: ""} ${mbshNmEngNm ?: ""}"
    }
}
