/*
 * Gson maps the barcode search result code and return URL into these nullable fields.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class APiBarcodeSearch(
    @SerializedName("rstCode") var rstCode: String? = null,
    @SerializedName("returnUrl") var returnUrl: String? = null
)
