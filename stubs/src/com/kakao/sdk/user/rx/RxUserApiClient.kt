// Stand-in for the Kakao SDK's Rx user client (not served by any registry here): only the members the app calls.
package com.kakao.sdk.user.rx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Base64
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.auth.rx
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.user.UserApiClient
import io.reactivex.Single
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Kakao login. KakaoTalk (or, for a Kakao account, the browser's sign-in page) is asked for an
 * authorization code with a [ResultReceiver] under [KEY_RESULT_RECEIVER]; it answers RESULT_OK with
 * the redirect URL (`kakao<appKey>://oauth?code=...`, or `?error=...`) under [KEY_URL], and the code
 * is exchanged for a token on the kauth host with the login's PKCE verifier.
 */
class RxUserApiClient {

    fun loginWithKakaoTalk(context: Context, requestCode: Int = DEFAULT_REQUEST_CODE): Single<OAuthToken> =
        login(context, Intent(ACTION_TALK_LOGIN).addCategory(Intent.CATEGORY_DEFAULT).putExtra(KEY_REQUEST_CODE, requestCode))

    fun loginWithKakaoAccount(context: Context): Single<OAuthToken> =
        login(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://${KakaoSdk.hosts.kauth}/oauth/authorize")))

    private fun login(context: Context, request: Intent): Single<OAuthToken> {
        val verifier = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, CODE_FLAGS)
        val challenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()), CODE_FLAGS)
        val params = mapOf("client_id" to KakaoSdk.appKey, "redirect_uri" to "kakao${KakaoSdk.appKey}://oauth",
            "response_type" to "code", "code_challenge" to challenge, "code_challenge_method" to "S256")
        val intent = request.data?.let { uri ->
            request.setData(uri.buildUpon().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }.build())
        } ?: request.apply { params.forEach { (k, v) -> putExtra(k, v) } }
        return Single.create<String> { emitter ->
            if (intent.resolveActivity(context.packageManager) == null) {
                emitter.onError(ActivityNotFoundException("No activity answers $intent"))
                return@create
            }
            intent.putExtra(KEY_RESULT_RECEIVER, object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    val url = resultData?.getString(KEY_URL)?.let(Uri::parse)
                    val code = url?.getQueryParameter("code")
                    if (resultCode == Activity.RESULT_OK && code != null) emitter.onSuccess(code)
                    else emitter.onError(IllegalStateException(url?.getQueryParameter("error") ?: "Kakao login cancelled"))
                }
            })
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }.flatMap { AuthApiClient.rx.issueAccessToken(it, verifier) }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 10012
        const val ACTION_TALK_LOGIN = "com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY"
        const val KEY_REQUEST_CODE = "com.kakao.sdk.talk.requestCode"
        const val KEY_RESULT_RECEIVER = "key.result.receiver"
        const val KEY_URL = "key.url"
        private const val CODE_FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
    }
}

val UserApiClient.Companion.rx: RxUserApiClient by lazy { RxUserApiClient() }
