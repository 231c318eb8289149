// Stand-in for the SmoothRefreshLayout library's base layout (not served by any registry here): a frame that holds
// the page under a refresh header. A drag down from the top of a page that can't scroll up moves the header's
// offset indicator; released past the header's height it starts a refresh, which calls the refresh listener and
// lasts until refreshComplete. At rest the header sits above the page.
package me.dkzwm.widget.srl

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import me.dkzwm.widget.srl.extra.IRefreshView
import me.dkzwm.widget.srl.indicator.DefaultIndicator

open class SmoothRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Called when a refresh starts. */
    fun interface OnRefreshListener {
        fun onRefreshing()
    }

    /** Whether a pull alone refreshes (no release needed); the header then keeps its hint labels. */
    var isEnabledPullToRefresh: Boolean = false
    var isDisabledRefresh: Boolean = false

    var isRefreshing: Boolean = false
        protected set

    private var header: IRefreshView? = null
    protected var listener: OnRefreshListener? = null
    protected val indicator = DefaultIndicator()
    private var downY = Float.NaN

    fun setHeaderView(header: IRefreshView) {
        this.header = header
        addView(header.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val header = header
        if (!isEnabled || isDisabledRefresh || isRefreshing || header == null) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            // a page that can scroll up takes the drag itself
            MotionEvent.ACTION_DOWN -> downY = if (canScrollUp(this)) Float.NaN else ev.y
            MotionEvent.ACTION_MOVE -> if (ev.y > downY) {
                val view = header.getView()
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
                indicator.triggerOffset = header.customHeight.takeIf { it > 0 } ?: view.measuredHeight
                indicator.minOffset = indicator.triggerOffset * 3 / 2 // a two-level layout's second floor
                moveTo((ev.y - downY).toInt())
                header.onRefreshProgress(this, STATUS_PREPARE, indicator)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (indicator.offset > 0) {
                release()
                downY = Float.NaN
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun canScrollUp(view: View): Boolean = view.canScrollVertically(-1) ||
        view is ViewGroup && (0 until view.childCount).any { canScrollUp(view.getChildAt(it)) }

    /** A pull let go: past the header's height it refreshes, else the header closes. */
    protected open fun release() = if (indicator.canRefresh()) autoRefresh() else moveTo(0)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        moveTo(indicator.offset)
    }

    /** Moves the page down by offset, the header showing above it. */
    private fun moveTo(offset: Int) {
        indicator.offset = offset
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.translationY = offset - if (child === header?.getView()) child.measuredHeight.toFloat() else 0f
        }
    }

    /** Starts a refresh, the header held open, and calls the refresh listener. */
    fun autoRefresh() {
        isRefreshing = true
        moveTo(indicator.triggerOffset)
        header?.showRefreshing(this)
        listener?.onRefreshing()
    }

    /** Ends the running refresh after delayMillis. */
    fun refreshComplete(delayMillis: Long) {
        postDelayed({
            isRefreshing = false
            header?.showRefreshDone(this)
            moveTo(0)
        }, delayMillis)
    }

    private companion object {
        /** The status the header's position checks react to: a pull in progress. */
        const val STATUS_PREPARE: Byte = 2
    }
}
