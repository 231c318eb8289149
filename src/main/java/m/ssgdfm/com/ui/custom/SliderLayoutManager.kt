/*
 * Lays out a vertical list in which each visible item shrinks with its distance from the list's
 * middle, and snaps the nearest item to that middle. Attaching to a RecyclerView stores it and
 * installs a LinearSnapHelper. Every layout pass and vertical scroll recomputes the scales. When
 * scrolling goes idle, the child whose center is nearest the middle is found and its adapter
 * position is reported to snapListener. onScrollStateChanged reads recyclerView, so the manager
 * must be attached to a window before any scroll state arrives.
 */
package m.ssgdfm.com.ui.custom

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sqrt
import app.dialog2.SnapPositionListener

class SliderLayoutManager : LinearLayoutManager {

    lateinit var recyclerView: RecyclerView
    var snapListener : SnapPositionListener? = null
    /**
     * One snap helper per manager, bound to the list in onAttachedToWindow.
     */
    private val snapHelper = LinearSnapHelper()

    // LinearLayoutManager does not use the context
    constructor() : super(null) {
        // Vertical by default. The horizontal scaling in scrollHorizontallyBy only runs if
        // orientation is later set to HORIZONTAL.
        this.orientation = VERTICAL
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        // The non-null assertion throws if no view is passed. The lateinit field stays unset until
        // this runs.
        this.recyclerView = view!!
        snapHelper.attachToRecyclerView(recyclerView)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Scales are set after the base layout so that newly laid-out children are already scaled
        // when first drawn.
        updateChildScales()
    }

    override fun onScrollStateChanged(state: Int) {
        if(state == RecyclerView.SCROLL_STATE_IDLE) {

            // Example: a list 1000 px tall gives middle 500, and a child with decorated top 400
            // and bottom 600 has center 500, distance 0.
            val middle = (recyclerView.bottom - recyclerView.top) / 2
            var minDistanceFromMiddle = recyclerView.height // just a large initial value

            // Stays -1 when there are no children, and -1 is then passed to the listener.
            var nearestChildIndex = -1 // adapter position of the child closest to the middle
            for (i: Int in 0..recyclerView.childCount - 1) {
                val child = recyclerView.getChildAt(i)

                val childStart = getDecoratedTop(child)
                val childEnd = getDecoratedBottom(child)
                val childCenter = childStart + (childEnd - childStart) / 2
                val childWidth = getDecoratedBottom(child) - getDecoratedTop(child)
                val childSize = childWidth

                val distanceFromMiddle = abs(childCenter - middle)
                // The comparison is strict, so on a tie the child that comes first keeps the
                // position.
                if(distanceFromMiddle < minDistanceFromMiddle) {
                    nearestChildIndex = recyclerView.getChildAdapterPosition(child)
                    minDistanceFromMiddle = distanceFromMiddle
                }
            }

            snapListener?.onSnapPosition(nearestChildIndex)
        }
    }

    /**
     * scale = 1 - 0.66 * sqrt(distance / height). With height 1000, a centered child gets 1, a
     * child centered at 250 gets 1 - 0.66 * 0.5 = 0.67, and one at the edge gets about 0.53.
     */
    fun updateChildScales() {
        val middle = height / 2.0f

        for (i in 0.until(childCount)) {
            // A missing child ends the whole pass, not just this iteration.
            val child: View = getChildAt(i) ?: return

            val left = getDecoratedTop(child)
            val right = getDecoratedBottom(child)

            val childMiddle = (right + left) / 2.0f
            val d = abs(middle - childMiddle)

            val normalizedDistance = d / height
            var scale = 1 - sqrt(normalizedDistance.toDouble()).toFloat() * 0.66f

            child.scaleX = scale
            child.scaleY = scale
        }
    }

    /**
     * Same square-root falloff as updateChildScales, measured along the width.
     */
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

            val midpoint = width / 2f
            val d1 = width.toFloat()

            for (i in 0 until childCount) {
                val child = getChildAt(i) ?: break

                val childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                val d = abs(midpoint - childMidpoint)
                val scale = 1 - 0.66f * sqrt(d / d1)
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        } else {
            // Returning 0 tells RecyclerView that no horizontal scroll took place.
            return 0
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == VERTICAL) {
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)
            updateChildScales()
            return scrolled
        } else {
            return 0
        }
    }
}
