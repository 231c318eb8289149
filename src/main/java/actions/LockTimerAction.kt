/*
 * Re-enables a lock screen's input when its lock-out countdown ends, as an Rx Action run by the
 * timer. The kind decides whether the activity is read as the pattern screen or the PIN screen,
 * and either way the status text is cleared.
 */
package actions

import app.ui.binding.ActivityPinCodeBinding
import app.ui.binding.PatternLockBinding
import io.reactivex.functions.Action
import m.ssgdfm.com.presentation.setting.PatternLockActivity
import m.ssgdfm.com.presentation.setting.PinCodeActivity

/**
 * Runs when a lock-out countdown ends: kind 2 reopens pattern input, kind 3 PIN input.
 */
class LockTimerAction(private val kind: Int, private val activity: Any) : Action {
    override fun run() {
        // Any kind other than 2 takes the PIN branch, so the activity must then be a
        // PinCodeActivity.
        when (kind) {
            2 -> {
                val screen = activity as PatternLockActivity
                (screen.binding as PatternLockBinding).patternLockView.isInputEnabled = true
                (screen.binding as PatternLockBinding).firstText.text = ""
            }
            else -> {
                val screen = activity as PinCodeActivity
                screen.inputEnabled = true
                (screen.binding as ActivityPinCodeBinding).secondText.text = ""
            }
        }
    }
}
