/*
 * Holds a member's login response as parsed from JSON, with Gson field names set by the
 * annotations, and adds helpers on top of the raw strings. The yes/no fields are turned into
 * booleans by comparing with "Y". userDisplayName picks the best available name, and
 * userBeaconList chooses between beacons sent by the server and a list set locally. Only the push
 * and location consent flags are mutable after parsing.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class LoginInfo(
    @SerializedName("birt_dt")
    val birtDt: String?,
    @SerializedName("login_id")
    val loginId: String?,
    @SerializedName("loginYn")
    val loginYn: String?,
    @SerializedName("mbr_nm")
    val mbrNm: String?,
    @SerializedName("mbsh_fmn_eng_nm")
    val mbshFmnEngNm: String?,
    @SerializedName("mbsh_nm_eng_nm")
    val mbshNmEngNm: String?,
    @SerializedName("mbr_no")
    val mbrNo: String?,
    @SerializedName("on_mbsh_lvl_cd")
    val onMbshLvlCd: String?,
    @SerializedName("staff_yn")
    val staffYn: String?,
    @SerializedName("nati_cd")
    val nationCd: String?,
    @SerializedName("mbr_nm_af")
    val mbrNmAf: String?,
    @SerializedName("ageInfo")
    val ageInfo: Int = 0,
    @SerializedName("sexClsCd")
    val sexClsCd: String?,
    @SerializedName("mbr_gb_cd")
    val mbrGbCd: String? = null,
    val loplat_yn: String? = null,
    @SerializedName("agree_appPush_yn")
    var agreeAppPushYn: String? = null,
    @SerializedName("agree_loc_yn")
    var agreeLocYn: String? = null,
    @SerializedName("autoLoginChangeYn")
    val changedAutoLoginYn: String? = null,
    @SerializedName("bcn_lst")
    private var beaconList: List<Beacon>? = null,
    @SerializedName("different_user_info")
    private val differentUserInfo: String? = null
) : SsgDfsResponse() {

    /**
     * Each flag check is true only for the exact string "Y", so null, "N" or lowercase "y" all
     * read as false.
     */
    fun isAgreedAppPush(): Boolean {
        return "Y" == agreeAppPushYn
    }

    fun isAgreedLoc(): Boolean {
        return "Y" == agreeLocYn
    }

    fun isAgreedMktLbsPush(): Boolean {
        return "Y" == loplat_yn
    }

    fun isChangedAutoLogin(): Boolean {
        return "Y" == changedAutoLoginYn
    }

    fun isLogin(): Boolean {
        return "Y".equals(loginYn)
    }

    /**
     * Reads different_user_info rather than loginYn, so it can be true even when isLogin is also
     * true.
     */
    fun isLogout(): Boolean {
        return "Y" == differentUserInfo
    }

    fun isStaff(): Boolean {
        return "Y".equals(staffYn)
    }

    /**
     * Falls back from the member name to the English family and given names, then to loginId, then
     * to "". For example, mbrNm null, mbshFmnEngNm "KIM" and mbshNmEngNm null give "KIM " with a
     * trailing space.
     */
    val userDisplayName: String
        get() = if (!mbrNm.isNullOrEmpty()) {
            mbrNm
        } else if (mbshNmEngNm.isNullOrEmpty() && mbshFmnEngNm.isNullOrEmpty()) {
            loginId ?: ""
        } else {
            "${mbshFmnEngNm ?: ""} ${mbshNmEngNm ?: ""}"
        }

    // Server-sent beacons take precedence; the locally set list is used when none were sent.
    var userBeaconList: List<Beacon> = ArrayList()
        get() = beaconList?.takeIf { it.isNotEmpty() } ?: field

}
