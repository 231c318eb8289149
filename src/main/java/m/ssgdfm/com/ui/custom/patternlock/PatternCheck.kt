package m.ssgdfm.com.ui.custom.patternlock

import com.google.gson.Gson
import m.ssgdfm.com.presentation.setting.PatternLockActivity
import m.ssgdfm.com.presentation.setting.ReadPatternLockTypeToken
import patterns.PatternPoint
import store.DataStore

/**
 * The pattern check of the lock screen. On the change screen (lock type 300) the first drawing is
 * kept in the screen's history and the second must repeat it; the pattern is then stored encrypted
 * (JSON list of dots) in the prefs. On the login screen (301) the drawing must equal the stored one.
 * Gives null while a first drawing waits for its repeat (or outside the lock screen), else whether
 * the drawing passed.
 */
internal fun checkPattern(view: PatternLockView, pattern: List<PatternPoint>): Boolean? {
    val activity = view.context as? PatternLockActivity ?: return null
    val ids = ArrayList(pattern.map { it.row * view.dotCount + it.column })
    val prefs = activity.appPrefs()
    if (activity.lockType == 300) {
        val first = activity.history
        if (first == null) {
            activity.history = ids
            return null
        }
        activity.history = null
        if (first != ids) return false
        prefs.patternLock = DataStore.encrypt(Gson().toJson(ArrayList(pattern))) ?: return false
        return true
    }
    val stored = DataStore.decrypt(prefs.patternLock ?: "") ?: return false
    val saved: ArrayList<PatternPoint>? = Gson().fromJson(stored, ReadPatternLockTypeToken().type)
    return saved == pattern
}
