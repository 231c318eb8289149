/*
 * Posts login/<function> messages through the page's BridgeHost and follows each provider's answer
 * back to a JavaScript callback the app evaluates in the web view. Before each test, ApiStandIn
 * and SignInStandIn are started (the latter with a PKCS#12 key store), the shadowed credential
 * account is cleared, and then the main screen is launched. The helpers play the other app's part:
 * they install packages, find the intent the SDK started and feed a reply back. A cancelled or
 * failed sign-in shows only in the SSGDFS log, with no callback evaluated.
 */
package app.signin

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Base64
import app.webbridge.BridgeHost
import com.alipay.sdk.app.AlipayResultActivity
import com.alipay.sdk.app.OpenAuthTask
import com.kakao.sdk.user.rx.RxUserApiClient
import com.tencent.mm.opensdk.modelmsg.SendAuth
import m.ssgdfm.com.R
import m.ssgdfm.com.idleMainUntil
import m.ssgdfm.com.launchMain
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.startApiStandIn
import m.ssgdfm.com.wxapi.WXEntryActivity
import m.ssgdfm.com.wxapi.WeChatLoginHelperActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import stubs.ApiStandIn
import stubs.ShadowCredentialManager
import stubs.ShadowRetrofitPlatform
import stubs.SignInStandIn

/** `login/<name>` from the page of the main screen, through the sign-in service, to the page's callback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCredentialManager::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class SignInTest {
    private lateinit var api: ApiStandIn
    private lateinit var signIn: SignInStandIn
    private lateinit var main: MainActivity
    /**
     * One user record shared by every provider. Its id, openid, unionid and nickname are what the
     * callbacks are checked against, and the Kakao test adds account fields to it in place.
     */
    private val user = JSONObject().put("id", 4242).put("openid", "open-4242").put("unionid", "union-4242")
        .put("nickname", "Mina").put("city", "Seoul")

    @Before
    fun start() {
        api = startApiStandIn()
        signIn = SignInStandIn.start("target/stubs/server.p12")
        // The account is class-level shadow state, so it is reset here; each Google test then
        // decides whether an account exists.
        ShadowCredentialManager.account = null
        main = launchMain()
    }

    @After
    fun stop() {
        signIn.close()
        api.close()
    }

    private fun send(function: String) {
        val bridge = shadowOf(main.getWebView()).getJavascriptInterface(BridgeHost.NAME) as BridgeHost
        // Sent as the page would send it. The main looper is then idled so work the bridge hands
        // to the main thread runs before the test inspects started activities or dialogs.
        bridge.postMessage("""{"group":"login","function":"$function"}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The page callback [name] the app evaluated, with its argument. */
    private fun callback(name: String): JSONObject {
        var script: String? = null
        // Callbacks arrive after asynchronous work, so this waits until the last evaluated script
        // is a call to name. The script must have the form name(<json>); for example,
        // fnQQLogin({"nickname":"x"}); leaves {"nickname":"x"} to parse.
        idleMainUntil { script = shadowOf(main.getWebView()).lastEvaluatedJavascript; script?.startsWith("$name(") == true }
        return JSONObject(script!!.removePrefix("$name(").removeSuffix(");"))
    }

    /** Whether the app logged [text] (AppLog's tag). */
    private fun logged(text: String) = ShadowLog.getLogsForTag("SSGDFS").any { it.msg.contains(text) }

    /** The page got no [name] callback. */
    private fun noCallback(name: String) = shadowOf(main.getWebView()).lastEvaluatedJavascript?.startsWith("$name(") != true

    /** The login request the Kakao SDK sent to KakaoTalk. */
    private fun kakaoTalk() = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == RxUserApiClient.ACTION_TALK_LOGIN }

    /** The Alipay app on a phone that has been on for a minute, in a new app process (the SDK's last-call time unset). */
    private fun installAlipay() {
        // The package carries ALIPAY_CERT so the SDK's signature check on the app passes.
        install("com.eg.android.AlipayGphone", signature = ALIPAY_CERT)
        OpenAuthTask.f = -1L
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
    }

    /** The Alipay app answers the SDK's request: it opens the SDK's result screen with the request's session and [result]. */
    private fun alipayAnswers(result: Bundle) {
        // The SDK's request is the first start aimed at the Alipay package. Its payload parameter
        // is Base64-encoded JSON, and its session is passed back so the answer belongs to this
        // request.
        val request = generateSequence { shadowOf(main).nextStartedActivity }.first { it.`package` == "com.eg.android.AlipayGphone" }
        val payload = JSONObject(String(Base64.decode(request.data!!.getQueryParameter("payload"), Base64.NO_WRAP)))
        Robolectric.buildActivity(AlipayResultActivity::class.java, Intent().putExtra("session", payload.getString("session"))
            .putExtra("result", result)).create()
        // Idled so the SDK hands the result on before the test reads the callback or the log.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Without an action, only the package is registered, which suffices where the SDK looks apps
     * up by package and signature. With an action, an exported Login activity with a
     * DEFAULT-category filter is added and set as that intent's resolution, so the SDK's launch
     * intent resolves.
     */
    private fun install(pkg: String, action: String? = null, signature: String? = null) {
        val pm = shadowOf(main.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            signatures = signature?.let { arrayOf(Signature(it)) }
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg }
            longVersionCode = 1000
        })
        if (action != null) {
            val component = android.content.ComponentName(pkg, "$pkg.Login")
            val activity = ActivityInfo().apply { packageName = pkg; name = component.className; exported = true; applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg } }
            pm.addOrUpdateActivity(activity)
            pm.addIntentFilterForActivity(component, android.content.IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
            pm.addResolveInfoForIntent(Intent(action).addCategory(Intent.CATEGORY_DEFAULT), android.content.pm.ResolveInfo().apply { activityInfo = activity })
        }
    }

    @Test
    fun weChatAuthCodeBecomesTheUserInfoOfFnWechatLogin() {
        // WECHAT_CERT lets the WeChat SDK accept the installed package as WeChat.
        install("com.tencent.mm", signature = WECHAT_CERT)
        send("wechat")
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(WeChatLoginHelperActivity::class.java.name, started.intent.component!!.className)
        // The bridge starts WeChatLoginHelperActivity for a result under code 1000. That same
        // intent builds the helper and later identifies the result returned to the main screen.
        assertEquals(1000, started.requestCode)
        // The helper waits for WeChat; the WeChat app answers through WXEntryActivity.
        val helper = Robolectric.buildActivity(WeChatLoginHelperActivity::class.java, started.intent).create().get()
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { code = signIn.code(user); errCode = 0 })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The helper's own result code and intent go back to the main screen as the answer to
        // request 1000. The app then sends the code to signIn, whose first request is checked for
        // the app's WeChat id.
        shadowOf(main).receiveResult(started.intent, shadowOf(helper).resultCode, shadowOf(helper).resultIntent)

        val page = callback("fnWechatLogin")
        assertEquals("Mina", page.getString("nickname"))
        assertEquals("union-4242", page.getString("unionid"))
        assertTrue(signIn.requests[0].contains("appid=" + main.getString(R.string.wechat_api_id)))
    }

    @Test
    fun weChatMissingShowsTheNotInstalledDialog() {
        // No WeChat package is installed in this test, so a dialog must be showing right after the
        // send.
        send("wechat")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun kakaoTalkLoginEndsInFnKakaoAppLoginWithTheTermsTags() {
        install("com.kakao.talk", RxUserApiClient.ACTION_TALK_LOGIN)
        // The Kakao account fields and an agreed marketing term ride in the code signIn issues.
        // The callback's kakao_account must combine id, gender, email and the tag.
        user.put("kakao_account", JSONObject().put("email", "mina@example.com").put("gender", "female")
            .put("profile", JSONObject().put("nickname", "Mina")))
            .put("service_terms", JSONArray().put(JSONObject().put("tag", "marketing").put("agreed", true)))
        val httpLog = mutableListOf<String>() // what the HTTP logging interceptor writes
        // A handler on the logger named after OkHttpClient's class collects each line written for
        // the user API's requests, header lines included.
        val logger = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient::class.java.name)
        val handler = object : java.util.logging.Handler() {
            override fun publish(record: java.util.logging.LogRecord) { httpLog += record.message }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        send("kakao")
        // KakaoTalk answers the login request with the redirect that carries its code.
        val talk = kakaoTalk()
        // KakaoTalk's reply goes through the ResultReceiver the SDK put in its intent. The URL is
        // that intent's own redirect_uri with a code query appended.
        val receiver = talk.getParcelableExtra<ResultReceiver>(RxUserApiClient.KEY_RESULT_RECEIVER)!!
        receiver.send(Activity.RESULT_OK, Bundle().apply {
            putString(RxUserApiClient.KEY_URL, talk.getStringExtra("redirect_uri") + "?code=" + signIn.code(user))
        })

        val account = callback("fnKakaoAppLogin").getJSONObject("kakao_account")
        assertEquals("4242", account.getString("id"))
        assertEquals("female", account.getString("gender"))
        assertEquals("mina@example.com", account.getString("email"))
        assertEquals("marketing", account.getString("tag"))
        // the user API's requests are logged with the signed-in user's token left out
        assertTrue(httpLog.any { it.startsWith("Authorization:") })
        assertTrue(httpLog.none { it.contains("Bearer") })
        logger.removeHandler(handler)
    }

    @Test
    fun qqLoginTokenLeadsToUnionIdAndFnQQLogin() {
        // The agent activity name serves as the intent action the QQ SDK starts, so it is
        // registered as the Login activity's filter.
        install("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity")
        send("qq")
        val started = shadowOf(main).nextStartedActivityForResult
        // The QQ login is started for a result under request code 11101, and the answer below is
        // delivered for that same intent.
        assertEquals(11101, started.requestCode)
        // The QQ app signs the user in and answers with the token.
        val answer = JSONObject().put("access_token", signIn.token(user)).put("expires_in", "7776000").put("openid", "open-4242")
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("key_action", "action_login")
            .putExtra("key_error_code", 0).putExtra("key_response", answer.toString()))

        val page = callback("fnQQLogin")
        assertEquals("Mina", page.getString("nickname"))
        assertEquals("open-4242", page.getString("openid"))
        assertEquals("union-4242", page.getString("unionid"))
    }

    @Test
    fun kakaoTalkCancelledIsLoggedWithoutAPageCallback() {
        install("com.kakao.talk", RxUserApiClient.ACTION_TALK_LOGIN)
        send("kakao")
        // The cancel carries no bundle. Its failure is reported asynchronously, so the log is
        // awaited before checking.
        kakaoTalk().getParcelableExtra<ResultReceiver>(RxUserApiClient.KEY_RESULT_RECEIVER)!!.send(Activity.RESULT_CANCELED, null)
        idleMainUntil { logged("kakao login failed") }
        assertTrue(logged("kakao login failed"))
        assertTrue(noCallback("fnKakaoAppLogin"))
    }

    @Test
    fun qqCancelledLeavesNoSessionAndTheNextLoginAsksQqAgain() {
        install("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity")
        send("qq")
        // A cancel must send nothing to signIn and leave no session, so a second send starts QQ
        // again under 11101.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(noCallback("fnQQLogin"))
        assertTrue(signIn.requests.isEmpty())
        send("qq")
        assertEquals(11101, shadowOf(main).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun alipayAppsAuthCodeReachesFnAlipayLoginThroughTheSdk() {
        installAlipay()
        send("alipay")
        // The reply carries auth_code and result_code 200, and the callback must echo the
        // auth_code.
        alipayAnswers(Bundle().apply { putString("auth_code", "ali-777"); putString("result_code", "200") })

        assertEquals("ali-777", callback("fnAlipayLogin").getString("auth_code"))
    }

    @Test
    fun alipayAnswerWithoutAuthCodeGivesNoPageCallback() {
        installAlipay()
        send("alipay")
        // An empty reply still logs resultStatus=9000, yet no callback follows, so that status
        // alone does not produce one.
        alipayAnswers(Bundle())
        assertTrue(logged("AliPlay Login resultStatus=9000"))
        assertTrue(noCallback("fnAlipayLogin"))
    }

    @Test
    fun googleCredentialGoesToFnGoogleLogin() {
        ShadowCredentialManager.account = arrayOf("mina@example.com", "Mina")
        send("google")

        val page = callback("fnGoogleLogin")
        assertEquals("mina@example.com", page.getString("email"))
        assertEquals("Mina", page.getString("name"))
        assertTrue(page.getString("id_token").isNotEmpty())
    }

    @Test
    fun googleWithoutAnAccountIsLoggedWithoutAPageCallback() {
        // The account stays null from start(), so the credential request fails and only the log
        // records it.
        send("google")
        idleMainUntil { logged("GoogleLogin Failed") }
        assertTrue(logged("GoogleLogin Failed"))
        assertTrue(noCallback("fnGoogleLogin"))
    }

    /**
     * Hex-encoded certificates that install() passes to Signature(String) as the packages'
     * signatures.
     */
    companion object {
        /** A certificate with the Alipay app's public key, the key the Alipay SDK checks before it talks to the app. */
        const val ALIPAY_CERT = "308201583081fea003020102020101300a06082a8648ce3d0403023011310f300d06035504030c06416c697061793020170d3230303130313030303030305a180f32303530303130313030303030305a3011310f300d06035504030c06416c6970617930819f300d06092a864886f70d010101050003818d0030818902818100b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d6490203010001300a06082a8648ce3d0403020349003046022100bfbf363e61d79cf6f3b1bb5633eeb31875986c3f156b09cd810820d332f6361b0221009cdde509cfc82ffe38bab0037ce0e0b7f1dff9bda8119dc9a44ff0e69d39f924"

        /** The WeChat app's signing certificate, which the WeChat SDK checks before it talks to the app. */
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
