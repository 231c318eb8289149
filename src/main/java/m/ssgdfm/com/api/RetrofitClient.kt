/*
 * Builds Retrofit services over OkHttp for the app's API and exposes each endpoint as an RxJava
 * Observable with a shared retry and threading policy. Callers go through the companion's single
 * instance; each create…Observable method asks getService for a freshly built service, optionally
 * with the cookie interceptor, and composes applySchedulersAndRetryPolicy. That transformer
 * delegates to retryWithDelay, which subscribes on the io scheduler and delivers on the Android
 * main thread. The parking check uses its own Retrofit on BaseUrl.parkingDomain, and
 * getSessionIDName maps the current BaseUrl.stage to a session cookie name.
 */
package m.ssgdfm.com.api

import J0.ViewBinder
import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.data.APiBarcodeSearch
import m.ssgdfm.com.data.AgreeAppPushResponse
import m.ssgdfm.com.data.EasyLogin
import m.ssgdfm.com.data.ExpireEasyLogin
import m.ssgdfm.com.data.UserData
import m.ssgdfm.com.data.VoiceGuideText
import m.ssgdfm.com.data.cindyface.CindyGoosList
import m.ssgdfm.com.data.intro.Intro
import m.ssgdfm.com.data.intro.ParkingInfo
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    private val TAG = "RetrofitClient"
    /**
     * Built once when the object is created, without the cookie interceptor, and rebuilt only by
     * recreateByChangedApiBaseUrl.
     */
    private var retrofitService: RetrofitService = retrofitBuild().create(RetrofitService::class.java)

    /**
     * Each call builds a new Retrofit and OkHttp client, so it reads BaseUrl.url and BaseUrl.stage
     * as they are at that moment; userCookie true adds AddCookiesInterceptor.
     */
    fun getService(userCookie: Boolean = false): RetrofitService = retrofitBuild(userCookie).create(RetrofitService::class.java)

    private fun retrofitBuild(isAuthorize: Boolean = false): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(BaseUrl.url)
        val gson = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.client(createOkHttpClient(isAuthorize))
        return builder.build()
    }

    /**
     * Same converter and call adapter as retrofitBuild, but rooted at BaseUrl.parkingDomain and
     * never given the cookie interceptor.
     */
    private fun retrofitParkingBuild() : Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(BaseUrl.parkingDomain)
        val gson = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.client(createOkHttpClient())
        return builder.build()
    }

    private fun createOkHttpClient(isAuthorize: Boolean = false): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        val okHttpClientBuilder = okHttpClientBuilder()
        okHttpClientBuilder.addNetworkInterceptor(logging)

        val context = SsgDfsApplication.application
        val currentUser = ViewBinder.getInstance()
        if (currentUser.isEnabled()) {
            ViewBinder.getInstance()
        }

        // Application interceptors run in the order they are added, so the user-agent interceptor
        // sees the request before the cookie interceptor does.
        okHttpClientBuilder.addInterceptor(UserAgentInterceptor())
        if (isAuthorize) {
            okHttpClientBuilder.addInterceptor(AddCookiesInterceptor())
        }

        okHttpClientBuilder.readTimeout(1L, TimeUnit.MINUTES)
        okHttpClientBuilder.connectTimeout(1L, TimeUnit.MINUTES)

        // Keeps up to 5 idle connections, each evicted after 1 second idle.
        okHttpClientBuilder.connectionPool(ConnectionPool(5, 1L, TimeUnit.SECONDS))
        return okHttpClientBuilder.build()
    }


    private fun okHttpClientBuilder(): OkHttpClient.Builder {
        // Only the Local stage takes the builder from getUnsafeOkHttpClient; every other stage
        // starts from a default builder.
        return if (BaseUrl.Stage.Local == BaseUrl.stage) {
            getUnsafeOkHttpClient()
        } else OkHttpClient.Builder()
    }

    // Accepts every certificate and host name; only used for the local stage.
    @SuppressLint("TrulyRandom")
    private fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
        try {
            val trustAllCerts =
                arrayOf<TrustManager>(object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
                    }

                    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
                    }

                    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                })
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            // OkHttp needs the trust manager alongside the socket factory; passing the same
            // instance keeps both using the same checks.
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            builder.hostnameVerifier(HostnameVerifier { _, _ -> true })
            return builder
        }catch (e : Exception){
            // A failure in SSLContext.getInstance or init comes out as an unchecked
            // RuntimeException from client construction.
            throw RuntimeException(e)
        }
    }

    fun createIntroObservable(): Observable<Intro> {
        return getService().intro().compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createUserDataObservable(): Observable<UserData> {
        return getService(true).userData().compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createAgreeAppPushObservable(agreeYn: String): Observable<AgreeAppPushResponse> {
        return getService(true).agreeAppPush(agreeYn).compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createExpireEasyLoginObservable(easy: String, userNm: String?, jsonWebToken: String?): Observable<ExpireEasyLogin> {
        // userNm is sent as easyToken and jsonWebToken as easyKey; a null becomes an empty string.
        return getService(true).expireEasyLogin(easy, easyToken = userNm.orEmpty(), easyKey = jsonWebToken.orEmpty()).compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createRegisterEasyLoginObservable(easy: String): Observable<EasyLogin> {
        return getService(true).registerEasyLogin(easy).compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createDownloadWithDynamicUrlObservable(url: String, u: String?, googleAdId: String?, pkgNm: String?): Observable<ResponseBody> {
        // doFinally sits before the retry, so the message is logged each time an attempt ends,
        // fails or is disposed, not only once.
        return this.getService().downloadFileWithDynamicUrl( url, fileMgmtNo = u.orEmpty(), filPath = googleAdId.orEmpty(), filName = pkgNm.orEmpty())
            .doFinally { Log.i(TAG, ResponseBody::class.java.toString() + " Rx 구독 해지") }
            .compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createCheckParkingObservable(): Observable<ParkingInfo> {
        // The path is relative, so it resolves against BaseUrl.parkingDomain.
        return retrofitParkingBuild().create(RetrofitService::class.java).checkParking("parking/setting.json").compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun recreateByChangedApiBaseUrl() {
        // Rebuilds the stored service from the current BaseUrl.url; getService does not read this
        // field.
        retrofitService = retrofitBuild().create(RetrofitService::class.java)
    }

    fun createBarCodeSearchObservable(exquery: String, barcode : String):Observable<APiBarcodeSearch>{
        return  getService().searchBarCode(exquery,barcode, collection = "goods")
            .compose(applySchedulersAndRetryPolicy(3, 1000))
    }

    fun createVoiceGuideTextObservable(): Observable<VoiceGuideText> {
        return getService().voiceGuideText().compose(applySchedulersAndRetryPolicy<VoiceGuideText>(3, 1000))
    }

    fun createGetCindyGoosListObservable(goosCd : String, goosTypeCd:String) : Observable<CindyGoosList>{
        // delay holds each item for 1 second before the retry stage; since retryWithDelay applies
        // subscribeOn after it, the request itself still starts on io.
        return getService().getCindyGoosList(goosCd,goosTypeCd).delay(1,TimeUnit.SECONDS).compose(applySchedulersAndRetryPolicy(3, 1000))

    }

    companion object {
        /**
         * Created eagerly with the companion; the annotations let Java code read it as a static
         * field or call getInstance().
         */
        @JvmField
        val instance = RetrofitClient()

        @JvmStatic
        fun getInstance(): RetrofitClient = instance
    }
}

/**
 * Creates a transformer that retries a failed Observable after a delay.
 * @param maxRetries The maximum number of retries.
 * @param retryDelayMillis The delay between retries in milliseconds.
 */
inline fun <reified T> applySchedulersAndRetryPolicy(maxRetries: Int, retryDelayMillis: Int):
        ObservableTransformer<T, T> {
    // Scheduling comes from retryWithDelay, so callers get io subscription and main-thread
    // delivery with the retry.
    return object : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return upstream.retryWithDelay(maxRetries, retryDelayMillis)
        }
    }
}

/**
 * Each returned name ends with "="; the when has a branch for every stage listed, so a new stage
 * must be added here.
 */
internal fun getSessionIDName(): String {
    return when (BaseUrl.stage) {
        BaseUrl.Stage.Local -> "JSESSIONID_LOC="
        BaseUrl.Stage.Dev, BaseUrl.Stage.Dev2,
        BaseUrl.Stage.Dev3, BaseUrl.Stage.Dev4
        ->
            "JSESSIONID_DEV="

        BaseUrl.Stage.Stg, BaseUrl.Stage.Stg2 ->
            "JSESSIONID_STG="

        BaseUrl.Stage.Real -> "JSESSIONID_PRD="
    }
}

/**
 * Resubscribes after retryDelayMillis while fewer than maxRetries attempts have failed, on io, with
 * results on the main thread (as the per-endpoint *RetryTransformer classes do).
 */
fun <T> Observable<T>.retryWithDelay(maxRetries: Int, retryDelayMillis: Int): Observable<T> {
    // The counter is captured once per call, so every subscription to the returned Observable
    // shares it. With maxRetries 3: first error makes it 1, 1 < 3, wait and resubscribe; second
    // error makes it 2, retry again; third error makes it 3, and the error is passed on. That is
    // three attempts in all.
    var retryCount = 0
    // Each error is turned into a timer; its single emission tells retryWhen to resubscribe, while
    // Observable.error ends the chain with the last throwable.
    return retryWhen { errors ->
        errors.flatMap { throwable ->
            if (++retryCount < maxRetries) Observable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
            else Observable.error(throwable)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
