package app.presentation.handlers

import app.callbacks.ActionHandler
import app.common.PushManager2
import app.log.AppLog
import util.ResultDispatcher
import app.webbridge.AppPreferences
import m.ssgdfm.com.presentation.main.MainActivity
import org.json.JSONObject

/**
 * Actions run by [MainActivity]: mode 0 checks the biometric lock and loads the
 * landing page, mode 1 passes the previous login type to the web page and any
 * other mode requests new push messages.
 */
internal class MainStartupTask(private val activity: MainActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val prefs = activity.appPrefs().prefs
                val yesBioType = prefs.getBoolean("key_biometric_lock", false)
                if (yesBioType) {
                    activity.downloadController()
                        .registerEasyLogin("bio", ActionHandler(3,activity, "bio"))
                }
                AppLog.debug("gotoLanding")
                activity.loadMainUrl()
            }
            1 -> {
                val jsonMap = hashMapOf<String, Any?>(
                    "type" to AppPreferences.prevLoginType()
                )
                val prevLoginCheck = JSONObject(jsonMap).toString()
                ResultDispatcher.evaluateJs(activity.getWebView(), "doPrevLogin('" + prevLoginCheck + "')")
            }
            else -> {
                PushManager2.requestNewMessages(
                    PhotoErrorCallback(activity,0))
            }
        }
    }
}
