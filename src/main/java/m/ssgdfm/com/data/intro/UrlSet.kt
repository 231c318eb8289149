package m.ssgdfm.com.data.intro

import com.google.gson.annotations.SerializedName as b_2

/**
 * All properties are nullable. Each takes the string given in its b_2 annotation, and that string
 * differs from the property name for policyAOS, termsAOS, sGIMember, myPick and termsLocation, so
 * both must be kept as they are. termsAppPush and termsLoPlat carry no b_2 annotation.
 */
data class UrlSet(
    @field:b_2("cartUrl") val cartUrl:String?,
    @field:b_2("historyUrl") val historyUrl:String?,
    @field:b_2("myprofileUrl") val myprofileUrl:String?,
    @field:b_2("businessInfo") val businessInfo:String?,
    @field:b_2("customerUrl") val customerUrl:String?,
    @field:b_2("facebookUrl") val facebookUrl:String?,
    @field:b_2("instaUrl") val instaUrl:String?,
    @field:b_2("policy") val policy:String?,
    @field:b_2("policyAos") val policyAOS:String?,
    @field:b_2("SGIMember") val sGIMember:String?,
    @field:b_2("sellerBusinessInfo") val sellerBusinessInfo:String?,
    @field:b_2("storUrl") val storUrl:String?,
    @field:b_2("terms") val terms:String?,
    @field:b_2("termsAos") val termsAOS:String?,
    @field:b_2("mypagemainUrl") val mypagemainUrl:String?,
    @field:b_2("videoDevicePolicy") val videoDevicePolicy:String?,
    @field:b_2("youthPolicy") val youthPolicy:String?,
    @field:b_2("youtubeUrl") val youtubeUrl:String?,
    @field:b_2("weiboUrl") val weiboUrl:String?,
    @field:b_2("xiahongshuUrl") val xiahongshuUrl:String?,
    @field:b_2("chatbot") val chatbot:String?,
    @field:b_2("shoppingHistory") val shoppingHistory:String?,
    @field:b_2("mypick") val myPick:String?,
    val termsAppPush:String?,
    val termsLoPlat:String?,
    @field:b_2("termsLoca") val termsLocation:String?,
    @field:b_2("beianUrl") val beianUrl:String?,
    @field:b_2("locationPolicy") val locationPolicy:String?,
    @field:b_2("nonMemOrderUrl") val nonMemOrderUrl:String?,
    @field:b_2("categoryUrl") val categoryUrl:String?,
    @field:b_2("loginUrl") val loginUrl:String?,
    @field:b_2("memberJoinMainUrl") val memberJoinMainUrl:String?,
)
