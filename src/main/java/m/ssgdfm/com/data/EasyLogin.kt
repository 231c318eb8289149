package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * expireEasyLogin sends token_val and easy_key back under the same names.
 */
data class EasyLogin(
    @b_2("token_val") val token: String?,
    @b_2("easy_key") val easyKey: String?
) : SsgDfsResponse()
