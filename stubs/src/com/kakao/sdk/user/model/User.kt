// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.user.model

import com.google.gson.annotations.SerializedName

/** The `/v2/user/me` answer. */
data class User(
    @SerializedName("id") val id: Long?,
    @SerializedName("kakao_account") val kakaoAccount: Account?
)

data class Account(
    @SerializedName("profile") val profile: Profile?,
    @SerializedName("email") val email: String?,
    @SerializedName("birthyear") val birthyear: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("gender") val gender: Gender?,
    @SerializedName("phone_number") val phoneNumber: String?
)

data class Profile(
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("profile_image_url") val profileImageUrl: String?
)

enum class Gender {
    @SerializedName("female") FEMALE,
    @SerializedName("male") MALE
}

/** The `/v2/user/service/terms` answer. */
data class UserServiceTerms(
    @SerializedName("id") val id: Long?,
    @SerializedName("service_terms") val serviceTerms: List<ServiceTerms>?
)

data class ServiceTerms(
    @SerializedName("tag") val tag: String,
    @SerializedName("agreed") val agreed: Boolean
)
