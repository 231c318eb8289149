/*
 * Declares the Retrofit HTTP API the app calls. Paths such as "app/intro" resolve against the
 * client's base URL, while methods with an @Url parameter go to whatever address the caller
 * passes. Most calls return an RxJava Observable that emits the parsed body. The two WeChat calls
 * return a Call, which the caller must execute or enqueue itself. Types from the data package
 * describe each response body.
 */
package m.ssgdfm.com.api

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import m.ssgdfm.com.data.APiBarcodeSearch
import m.ssgdfm.com.data.AgreeAppPushResponse
import m.ssgdfm.com.data.EasyLogin
import m.ssgdfm.com.data.ExpireEasyLogin
import m.ssgdfm.com.data.UserData
import m.ssgdfm.com.data.VoiceGuideText
import m.ssgdfm.com.data.cindyface.CindyGoosList
import m.ssgdfm.com.data.intro.Intro
import m.ssgdfm.com.data.intro.ParkingInfo
import m.ssgdfm.com.data.wechat.WeChatLoginInfo
import m.ssgdfm.com.data.wechat.WeChatUserInfo
import okhttp3.ResponseBody

interface RetrofitService {
    @GET("app/intro")
    fun intro(): Observable<Intro>

    @GET("app/voiceGuideText")
    fun voiceGuideText(): Observable<VoiceGuideText>

    /**
     * The full URL is given on every call, so the parking check can reach a host other than the
     * base URL.
     */
    @GET
    fun checkParking(@Url url: String): Observable<ParkingInfo>

    @POST("app/userData")
    fun userData(): Observable<UserData>

    /**
     * Retrofit leaves out a query parameter whose value is null, so exquery and collection are
     * sent only when given, while BAR_CODE is always sent.
     */
    @GET("app/barcodeSearch")
    fun searchBarCode(
        @Query("exquery") exquery: String? = null,
        @Query("BAR_CODE") barCode: String,
        @Query("collection") collection: String? = null
    ): Observable<APiBarcodeSearch>

    @POST("app/registEasyLogin")
    fun registerEasyLogin(@Query("easy") easy: String): Observable<EasyLogin>

    /**
     * The easy-login token and key go back as query parameters under the same names that EasyLogin
     * reads from the registration response.
     */
    @POST("app/expireEasyLogin")
    fun expireEasyLogin(
        @Query("easy") easy: String,
        @Query("token_val") easyToken: String,
        @Query("easy_key") easyKey: String
    ): Observable<ExpireEasyLogin>

    @POST("app/appPushYn")
    fun agreeAppPush(
        @Query("agreeYn") agreeYn: String
    ): Observable<AgreeAppPushResponse>

    @FormUrlEncoded
    @POST
    @Streaming
    fun downloadFileWithDynamicUrl(
        @Url fileUrl: String,
        @Field("file_mgmt_no") fileMgmtNo: String,
        @Field("file_path") filPath: String,
        @Field("ori_file_nm") filName: String
    ): Observable<ResponseBody>

    /**
     * Returns a Call rather than an Observable, so the caller chooses whether to run the request
     * synchronously or to enqueue it.
     */
    @GET
    fun getWeChatAccessToken(
        @Url url: String,
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("grant_type") grantType: String,
        @Query("code") authCode: String
    ): Call<WeChatLoginInfo>

    /**
     * Also returns a Call, and it takes the access token and openid as query parameters on the
     * given URL.
     */
    @GET
    fun getWeChatUserInfo(
        @Url url: String,
        @Query("access_token") accessToken: String,
        @Query("openid") openid: String
    ): Call<WeChatUserInfo>

    @POST("app/sindyGoosList")
    fun getCindyGoosList(
        @Query("goos_cd") goosCd: String,
        @Query("goos_type_cd") goosType: String
    ): Observable<CindyGoosList>
}
