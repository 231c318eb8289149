/*
 * Handles the pattern lock screen's events, with kind choosing which one. Kind 0 takes the Boolean
 * result of a drawn pattern. A match resets savedLockType, posts a LoginEvent and finishes with
 * RESULT_OK. A miss raises savedLockType as a failure count and shows it out of five. From the
 * fifth miss it stores a lock timestamp and starts the lock timer. Kind 1 closes the screen, and
 * any other kind takes a Throwable.
 */
package app.lock

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import app.client.ClientFactory
import app.log.AppLog
import app.storage.getExpiryTimestamp
import app.ui.binding.PatternLockBinding
import com.google.android.gms.internal.measurement.m1
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.setting.PatternLockActivity
import m.ssgdfm.com.ui.custom.patternlock.PatternLockView

class PatternLockHandler(
    private val activity: PatternLockActivity,
    private val kind: Int
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(pattern: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val binding = activity.binding as PatternLockBinding
                if (pattern as Boolean) {
                    activity.savedLockType = 0

                    // m1.eventBus is created on first use so the !! on the next line does not
                    // fail.
                    if (m1.eventBus == null) {
                        m1.eventBus = m1(ClientFactory(28))
                    }
                    m1.eventBus!!.post(LoginEvent("ptn", true))
                    activity.setResult(Activity.RESULT_OK)
                    AppLog.debug("Pattern Success")
                    activity.finish()
                } else {
                    AppLog.error("Pattern Fail")
                    // savedLockType counts failures, and the pre-increment makes i include this
                    // miss, e.g. a third miss gives i = 3.
                    val i = ++activity.savedLockType

                    val lockView: PatternLockView = binding.patternLockView
                    val firstText: TextView = binding.firstText

                    if (i >= 5) {
                        firstText.text = activity.getString(R.string.txt_pattern_lock_err_5_guide)
                        // The count stays at 5, so closing the locked screen reports RESULT_FIRST_USER.
                        val lastFailedTimestamp = getExpiryTimestamp()
                        val preferences: SharedPreferences = activity.appPrefs().prefs
                        preferences.edit().putString("key_pattern_login_error_time", lastFailedTimestamp).apply()
                        // Input is turned off before the timer starts, which turns it back on at once
                        // when the stored time doesn't parse; in this class only the error branch
                        // turns it back on.
                        lockView.setInputEnabled(false)
                        activity.startLockTimer(lastFailedTimestamp)
                    } else {
                        val str = activity.getString(R.string.txt_pattern_lock_error)
                        binding.secondText.text = str
                        // For counts 1 to 4 the guide reads the first-text string followed by e.g.
                        // " (3/5)".
                        firstText.text = activity.getString(R.string.txt_pattern_first_text) + " (" + activity.savedLockType + "/5)"
                    }
                    // Runs after both failure branches, so a missed pattern is always cleared.
                    lockView.clearPattern()
                }
                return unit
            }
            1 -> {
                pattern as View

                // A count of 5 or more means the lockout was reached, so the caller gets
                // RESULT_FIRST_USER instead of the default RESULT_CANCELED.
                if (5 <= activity.savedLockType) {
                    activity.setResult(Activity.RESULT_FIRST_USER)
                }

                activity.finish()
                return unit
            }
            else -> {
                // Given a Throwable, this branch logs it, turns pattern input back on and blanks
                // the first text, leaving savedLockType unchanged.
                val error = pattern as Throwable
                error.printStackTrace()
                error.printStackTrace()
                AppLog.error("####", "Count Error >> " + error)
                val binding: PatternLockBinding = activity.binding as PatternLockBinding
                binding.patternLockView.setInputEnabled(true)
                binding.firstText.text = ""
                return unit
            }
        }
    }
}
