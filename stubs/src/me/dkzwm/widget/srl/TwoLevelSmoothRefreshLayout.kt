// Stand-in for the SmoothRefreshLayout library's two-level refresh layout (not served by any
// registry here): the refresh layout with the second-floor switch the refresh header reads. While the
// switch is on, a pull let go past the second-floor offset begins a two-level refresh (held until
// refreshComplete) and tells a two-level refresh listener.
package me.dkzwm.widget.srl

import android.content.Context
import android.util.AttributeSet

open class TwoLevelSmoothRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmoothRefreshLayout(context, attrs) {

    /** The refresh listener that is also told when a two-level refresh begins. */
    interface OnRefreshListener : SmoothRefreshLayout.OnRefreshListener {
        fun onTwoLevelRefreshBegin()
    }

    /** Whether pulling past the hint offset opens the second floor; off until set. */
    var isDisabledTwoLevelRefresh: Boolean = true

    override fun release() {
        if (isDisabledTwoLevelRefresh || indicator.offset < indicator.minOffset) return super.release()
        isRefreshing = true
        (listener as? OnRefreshListener)?.onTwoLevelRefreshBegin()
    }
}
