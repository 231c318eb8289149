package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable. Each takes the string given in its @SerializedName annotation, and that string
 * differs from the property name for policyAOS, termsAOS, sGIMember, myPick and termsLocation, so
 * both must be kept as they are. termsAppPush and termsLoPlat carry no @SerializedName annotation.
 */
data class UrlSet(
    @field:SerializedName("cartUrl") val cartUrl:String?,
    @field:SerializedName("historyUrl") val historyUrl:String?,
    @field:SerializedName("myprofileUrl") val myprofileUrl:String?,
    @field:SerializedName("businessInfo") val businessInfo:String?,
    @field:SerializedName("customerUrl") val customerUrl:String?,
    @field:SerializedName("facebookUrl") val facebookUrl:String?,
    @field:SerializedName("instaUrl") val instaUrl:String?,
    @field:SerializedName("policy") val policy:String?,
    @field:SerializedName("policyAos") val policyAOS:String?,
    @field:SerializedName("SGIMember") val sGIMember:String?,
    @field:SerializedName("sellerBusinessInfo") val sellerBusinessInfo:String?,
    @field:SerializedName("storUrl") val storUrl:String?,
    @field:SerializedName("terms") val terms:String?,
    @field:SerializedName("termsAos") val termsAOS:String?,
    @field:SerializedName("mypagemainUrl") val mypagemainUrl:String?,
    @field:SerializedName("videoDevicePolicy") val videoDevicePolicy:String?,
    @field:SerializedName("youthPolicy") val youthPolicy:String?,
    @field:SerializedName("youtubeUrl") val youtubeUrl:String?,
    @field:SerializedName("weiboUrl") val weiboUrl:String?,
    @field:SerializedName("xiahongshuUrl") val xiahongshuUrl:String?,
    @field:SerializedName("chatbot") val chatbot:String?,
    @field:SerializedName("shoppingHistory") val shoppingHistory:String?,
    @field:SerializedName("mypick") val myPick:String?,
    val termsAppPush:String?,
    val termsLoPlat:String?,
    @field:SerializedName("termsLoca") val termsLocation:String?,
    @field:SerializedName("beianUrl") val beianUrl:String?,
    @field:SerializedName("locationPolicy") val locationPolicy:String?,
    @field:SerializedName("nonMemOrderUrl") val nonMemOrderUrl:String?,
    @field:SerializedName("categoryUrl") val categoryUrl:String?,
    @field:SerializedName("loginUrl") val loginUrl:String?,
    @field:SerializedName("memberJoinMainUrl") val memberJoinMainUrl:String?,
)
