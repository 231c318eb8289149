// Stand-in for the SmoothRefreshLayout library's two-level refresh layout (not served by any
// registry here): a frame that holds the page and ends a refresh after a delay.
package me.dkzwm.widget.srl

import android.content.Context
import android.util.AttributeSet

open class TwoLevelSmoothRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmoothRefreshLayout(context, attrs) {

    /** Whether pulling past the hint offset opens the second floor; off until set. */
    var isDisabledTwoLevelRefresh: Boolean = true
    var isDisabledRefresh: Boolean = false

    var isRefreshing: Boolean = false
        private set

    fun autoRefresh() {
        isRefreshing = true
    }

    /** Ends the running refresh after delayMillis. */
    fun refreshComplete(delayMillis: Long) {
        postDelayed({ isRefreshing = false }, delayMillis)
    }
}
