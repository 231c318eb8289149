/*
 * Maps each Landing value of a request to an intent and starts it, so callers only build a
 * request. Most landings end in start, which honours forResult only from an activity and adds
 * NEW_TASK from other contexts; lock screens, permission-gated screens and the in-app browser take
 * their own paths and return early. Push texts are also sorted into advertising or info here.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.browser.customtabs.CustomTabsIntent
import app.landing.PermissionRequest
import app.landing.WebPostRequest
import app.makeup.PermissionHandler
import m.ssgdfm.com.presentation.chatbot.ChatBotActivity
import m.ssgdfm.com.presentation.cindyface.CindyFaceActivity
import m.ssgdfm.com.presentation.intro.IntroActivity
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.pushList.PushListActivity
import m.ssgdfm.com.presentation.setting.PatternLockActivity
import m.ssgdfm.com.presentation.setting.PinCodeActivity
import m.ssgdfm.com.presentation.setting.SettingActivity
import m.ssgdfm.com.utils.PushType
import java.net.URLEncoder

/** The app's one router: turns a landing request into the screen, browser or settings page it names. */
object Navigator {

    @JvmStatic
    fun navigate(context: Context, request: PermissionRequest) {
        // A request with no landing, such as a bare permission request, does nothing.
        val intent = when (request.landing ?: return) {
            Landing.INTRO -> Intent(context, IntroActivity::class.java)
                .putExtra("url", request.url)
                .putExtra("intent_extra_param", request.extra)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            Landing.MAIN -> mainIntent(context)
                .putExtra("url", request.url)
                .putExtra("noti_title", request.title)
                .putExtra("noti_msg", request.message)
            // Only a WebPostRequest can carry this landing; any other request class fails the
            // cast.
            Landing.WEB_POST -> mainIntent(context)
                .putExtra("post_url", request.url)
                .putExtra("post_params", formBody((request as WebPostRequest).params))
            // Returns early because openLock starts the lock screen itself, with the lock type
            // doubling as request code.
            Landing.PATTERN_LOCK_LOGIN -> return openLock(context, PatternLockActivity::class.java, "pattern_lock_type", 301, request)
            Landing.PATTERN_LOCK_CHANGE -> return openLock(context, PatternLockActivity::class.java, "pattern_lock_type", 300, request)
            Landing.PINCODE_LOCK_LOGIN -> return openLock(context, PinCodeActivity::class.java, "pin_lock_type", 303, request)
            Landing.PINCODE_LOCK_CHANGE -> return openLock(context, PinCodeActivity::class.java, "pin_lock_type", 302, request)
            // Nothing starts here yet; askThenOpen first asks for the permission.
            Landing.VOICE_SEARCH -> return askThenOpen(context, request, android.Manifest.permission.RECORD_AUDIO)
            Landing.BARCODE_SEARCH -> return askThenOpen(context, request, android.Manifest.permission.CAMERA)
            Landing.SETTINGS -> Intent(context, SettingActivity::class.java)
            Landing.CHATBOT -> Intent(context, ChatBotActivity::class.java).putExtra("url", request.url)
            // The page's product codes come as the message "goos_cd, goos_type_cd, chg_goos_cd".
            Landing.CINDY_FACE -> request.message.orEmpty().split(", ").let {
                // The split is on comma plus space exactly: "A, B" gives goos_cd A, goos_type_cd B
                // and no chg_goos_cd, while "A,B" puts all of it in goos_cd; a null message gives
                // an empty goos_cd.
                Intent(context, CindyFaceActivity::class.java).putExtra("goos_cd", it.getOrNull(0))
                    .putExtra("goos_type_cd", it.getOrNull(1)).putExtra("chg_goos_cd", it.getOrNull(2))
            }
            Landing.PUSH_LIST -> Intent(context, PushListActivity::class.java)
            Landing.BROWSER_IN_APP -> {
                // Custom tabs launch straight from the given context and skip start, so forResult
                // has no effect here.
                CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(request.url))
                return
            }
            Landing.BROWSER_OUT_LINK -> Intent(Intent.ACTION_VIEW, Uri.parse(request.url))
            // The package URI opens this app's own details page, where its permissions can be
            // changed.
            Landing.APP_PERMISSION_SETTING ->
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            Landing.APP_NOTIFICATION_SETTING -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            Landing.DEVICE_SETTING -> Intent(Settings.ACTION_SETTINGS)
        }
        start(context, intent, request)
    }

    /** Advertising pushes carry the "(광고)" / "(广告)" / "(AD)" mark in their title or text. */
    @JvmStatic
    fun parsePushType(text: String): PushType =
        if (listOf("광고", "广告", "(AD)").any { text.contains(it, ignoreCase = true) }) PushType.AD_Info else PushType.Info

    private fun start(context: Context, intent: Intent, request: PermissionRequest) {
        // forResult is ignored for a non-activity context, which cannot receive results.
        if (request.forResult && context is Activity) {
            context.startActivityForResult(intent, request.requestCode)
        } else {
            // A start from outside an activity needs NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and hands it the extras as
     * a new intent instead of stacking another copy.
     */
    private fun mainIntent(context: Context) = Intent(context, MainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    /** A lock screen opened from a screen answers it under its lock type (MainActivity.onActivityResult 300-303). */
    private fun openLock(context: Context, screen: Class<*>, key: String, type: Int, request: PermissionRequest) {
        val intent = Intent(context, screen).putExtra(key, type).putExtra("url", request.url)
        // From an activity the request's own forResult and requestCode are not used; from any
        // other context start runs and adds NEW_TASK.
        if (context is Activity) context.startActivityForResult(intent, type) else start(context, intent, request)
    }

    /** The camera and microphone screens open once their permission is granted (PermissionHandler kind 1). */
    private fun askThenOpen(context: Context, request: PermissionRequest, permission: String) {
        // A fresh request without a landing, so check only asks; the original request travels
        // inside the listener.
        PermissionRequest().apply {
            permissions = arrayOf(permission)
            listener = PermissionHandler(1, context, request)
        }.check()
    }

    private fun formBody(params: Map<String, String>): ByteArray =
        params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
            .toByteArray()
}
