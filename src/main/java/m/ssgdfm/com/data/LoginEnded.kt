/*
 * Holds login result fields, all nullable and defaulting to null, with one flag derived from
 * popupOpen.
 */
package m.ssgdfm.com.data

data class LoginEnded (
    val type : String? = null,
    val user : String? = null,
    val auto : Boolean? = null,
    val landingUrl : String? = null,
    val popupOpen : String? = null,
    val loginId : String? = null,
    val custId : String? = null,
    val loplat_yn : String? = null,
    val mbrGbCd : String? = null,
    var bcn_list: List<Beacon>? = null,
    var token_val: String? = null,

    var easy_key: String ? = null,
    var easy: String? = null
)
{
    /**
     * True only for exactly "Y"; null, "N" or lowercase "y" all give false.
     */
    val isPopupOpen: Boolean
        get() = "Y" == popupOpen
}
