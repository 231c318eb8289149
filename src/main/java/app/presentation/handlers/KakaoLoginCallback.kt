/*
 * Handles Kakao SDK results in two ways, picked by mode. In mode 0 the service-terms tags are
 * merged with the token and user given at construction into JSON, which is passed to
 * fnKakaoAppLogin in the web view. The other modes connect an asynchronous login to a waiting
 * thread. The token and error are written into the two Ref.ObjectRef holders and the latch is then
 * counted down, so a caller blocked on it can read both.
 */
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
                // Only non-empty tags are kept and joined with commas, so tags "a", "" and "b"
                // give "a,b". Missing terms give null, and org.json drops a key put with a null
                // value.
                val serviceTerms = p1 as UserServiceTerms?
                val error = p2 as Throwable?
                val tagKeys = serviceTerms?.serviceTerms
                    ?.filter { it.tag.isNotEmpty() }
                    ?.joinToString(",") { it.tag }
                val token = second as OAuthToken
                val user = third as User

                var data = JSONObject()
                try {
                    val account = JSONObject()
                    account.put("id", user.id.toString())
                    // Only FEMALE and MALE are mapped, and any other value or a missing account
                    // gives an empty string.
                    val gender = when (user.kakaoAccount?.gender) {
                        com.kakao.sdk.user.model.Gender.FEMALE -> "female"
                        com.kakao.sdk.user.model.Gender.MALE -> "male"
                        else -> ""
                    }
                    account.put("gender", gender)
                    // Each absent field becomes "", so the page receives every key even when Kakao
                    // withheld it.
                    account.put("birthyear", user.kakaoAccount?.birthyear ?: "")
                    account.put("birthday", user.kakaoAccount?.birthday ?: "")
                    account.put("phone_number", user.kakaoAccount?.phoneNumber ?: "")
                    account.put("email", user.kakaoAccount?.email ?: "")
                    account.put("nickname", user.kakaoAccount?.profile?.nickname ?: "")
                    account.put("profileImgUrl", user.kakaoAccount?.profile?.profileImageUrl ?: "")
                    account.put("tag", tagKeys)
                    account.put("access_token", token.accessToken)
                    data.put("kakao_account", account)
                } catch (e: Exception) {
                }
                // kakao_account is added last, so an exception inside the block leaves data as {}.
                val param = data.toString()
                AppLog.debug("fnKakaoAppLogin param: " + param)
                // The JSON is inserted as a JavaScript object literal, for example
                // fnKakaoAppLogin({"kakao_account":{"id":"42"}});.
                val jsString = String.format("fnKakaoAppLogin(%s);", param)
                activity.getWebView().evaluateJavascript(jsString, null)
            }
            else -> {
                // Both holders are filled before countDown, so the thread released from await sees
                // the token and error.
                val token = p1 as OAuthToken?
                val error = p2 as Throwable?
                (first as Ref.ObjectRef<OAuthToken?>).element = token
                (second as Ref.ObjectRef<Throwable?>).element = error
                (third as CountDownLatch).countDown()
            }
        }
    }
}
