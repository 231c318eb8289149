/*
 * Handles voice-search screen clicks chosen by mode. Mode 0 logs EXIT and closes the screen; any
 * other mode logs the switch, requests the barcode-search landing, then finishes.
 */
package app.search.voice

import app.analytics.Analytics
import app.landing.PermissionRequest
import app.navigation.Navigator
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.search.voice.VoiceSearchActivity

/**
 * Click handlers of VoiceSearchActivity.
 *   0. log EXIT → finish()
 *   otherwise: switch to barcode search → finish()
 */
class VoiceSearchActionLambda(
    private val activity: VoiceSearchActivity,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // 닫기
                Analytics.logEvent("SC", "SC042", "EXIT")
                activity.finish()
            }
            else -> {
                Analytics.logEvent("SC", "SC042", "CHTO", "SCTQ")
                // navigate() runs before finish(), so the barcode landing is requested while this
                // activity is still alive.
                val params = PermissionRequest(Landing.BARCODE_SEARCH)
                Navigator.navigate(activity, params)
                activity.finish()
            }
        }
    }
}
