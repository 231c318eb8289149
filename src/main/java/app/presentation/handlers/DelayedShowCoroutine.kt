package app.presentation.handlers

import android.view.View
import kotlinx.coroutines.delay
import m.ssgdfm.com.presentation.main.MainActivity

/**
 * Shows the progress view of [MainActivity] after a short delay.
 */
internal suspend fun delayedShowCoroutine(activity: MainActivity) {
    delay(500L)
    activity.rootBinding.progressView.visibility = View.VISIBLE
}
