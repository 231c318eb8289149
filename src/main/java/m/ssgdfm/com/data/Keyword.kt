package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; inputKeyword alone carries no @SerializedName annotation.
 */
data class Keyword(
    @SerializedName("keyword")
    var keyword: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("linkUrl")
    var linkUrl: String? = null,

    @SerializedName("hadl_bran_cd")
    var hadlBranCd: String? = null,

    var inputKeyword: String? = null
)
