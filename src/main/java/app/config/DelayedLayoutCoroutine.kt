package app.config

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Asks the view for a new layout pass after a short delay.
internal fun delayedLayoutCoroutine(view: View): suspend CoroutineScope.() -> Unit = {
    delay(250L)
    view.requestLayout()
}
