package app.presentation.handlers

import app.webbridge.RequestKinds
import m.ssgdfm.com.presentation.main.MainActivity

/**
 * Results of the main screen's background work: kind 0 the new push messages, 4 a picture saved to
 * the gallery (its Uri) and 5 a downloaded file (its File), which are then opened.
 */
class PhotoErrorCallback(@JvmField val activity: MainActivity, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        return when (kind) {
            0 -> RequestKinds.first(result)
            4, 5 -> MainActionHandler(activity, kind).invoke(result)
            else -> Unit
        }
    }
}
