package app.presentation.handlers

import app.webbridge.AppPreferences
import m.ssgdfm.com.presentation.main.MainActivity

/** Results the main screen waits for; kind 2: the push servers' logout is done. */
class MainActivityCallback(@JvmField val activity: MainActivity, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            // The logout asked for by the page load (AppPreferences.refreshNeeded) has run.
            2 -> AppPreferences.refreshNeeded = false
        }
        return Unit
    }
}
