package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so a key missing from the response stays null.
 */
data class APiBarcodeSearch(
    @b_2("rstCode") var rstCode: String? = null,
    @b_2("returnUrl") var returnUrl: String? = null
)
