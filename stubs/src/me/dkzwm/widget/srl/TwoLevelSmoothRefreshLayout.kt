// Stand-in for the SmoothRefreshLayout library's two-level refresh layout (not served by any
// registry here): the refresh layout with the second-floor switch the refresh header reads.
package me.dkzwm.widget.srl

import android.content.Context
import android.util.AttributeSet

open class TwoLevelSmoothRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmoothRefreshLayout(context, attrs) {

    /** Whether pulling past the hint offset opens the second floor; off until set. */
    var isDisabledTwoLevelRefresh: Boolean = true
}
