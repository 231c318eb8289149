// Stand-in for the SmoothRefreshLayout library's base layout (not served by any registry here): only the
// members the app's refresh header calls.
package me.dkzwm.widget.srl

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class SmoothRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Whether a pull alone refreshes (no release needed); the header then keeps its hint labels. */
    var isEnabledPullToRefresh: Boolean = false
}
