/*
 * Holds the token and key from easy-login registration, which expireEasyLogin later sends back.
 */
package m.ssgdfm.com.data

import com.google.gson.annotations.SerializedName

data class EasyLogin(
    @SerializedName("token_val") val token: String?,
    @SerializedName("easy_key") val easyKey: String?
) : SsgDfsResponse()
