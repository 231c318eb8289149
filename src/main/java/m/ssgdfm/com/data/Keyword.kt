package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null; inputKeyword alone carries no b_2 annotation.
 */
data class Keyword(
    @b_2("keyword")
    var keyword: String? = null,

    @b_2("type")
    var type: String? = null,

    @b_2("linkUrl")
    var linkUrl: String? = null,

    @b_2("hadl_bran_cd")
    var hadlBranCd: String? = null,

    var inputKeyword: String? = null
)
