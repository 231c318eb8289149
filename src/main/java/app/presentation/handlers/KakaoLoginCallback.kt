package app.presentation.handlers

import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.UserServiceTerms
import com.kakao.sdk.user.model.User
import app.log.AppLog
import kotlin.jvm.internal.Ref
import m.ssgdfm.com.presentation.main.MainActivity
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

/**
 * Mode 0 passes the Kakao account data to the web page; any other mode stores the
 * login result in the given references and releases the waiting latch.
 */
internal class KakaoLoginCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val mode: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ) {
        when (mode) {
            0 -> {
                val activity = first as MainActivity
                val serviceTerms = p1 as UserServiceTerms?
                val error = p2 as Throwable?
                val tagKeys = serviceTerms?.a()
                    ?.filter { it.a().isNotEmpty() }
                    ?.joinToString(",") { it.a() }
                val token = second as OAuthToken
                val user = third as User

                var data = JSONObject()
                try {
                    val account = JSONObject()
                    account.put("id", user.a().toString())
                    val gender = when (user.b()?.d()) {
                        com.kakao.sdk.user.model.Gender.FEMALE -> "female"
                        com.kakao.sdk.user.model.Gender.MALE -> "male"
                        else -> ""
                    }
                    account.put("gender", gender)
                    account.put("birthyear", user.b()?.b() ?: "")
                    account.put("birthday", user.b()?.a() ?: "")
                    account.put("phone_number", user.b()?.e() ?: "")
                    account.put("email", user.b()?.c() ?: "")
                    account.put("nickname", user.b()?.f()?.a() ?: "")
                    account.put("profileImgUrl", user.b()?.f()?.b() ?: "")
                    account.put("tag", tagKeys)
                    account.put("access_token", token.a())
                    data.put("kakao_account", account)
                } catch (e: Exception) {
                }
                val param = data.toString()
                AppLog.d("fnKakaoAppLogin param: " + param)
                val jsString = String.format("fnKakaoAppLogin(%s);", param)
                activity.webView.evaluateJavascript(jsString, null)
            }
            else -> {
                val token = p1 as OAuthToken?
                val error = p2 as Throwable?
                (first as Ref.ObjectRef<OAuthToken?>).element = token
                (second as Ref.ObjectRef<Throwable?>).element = error
                (third as CountDownLatch).countDown()
            }
        }
    }
}
