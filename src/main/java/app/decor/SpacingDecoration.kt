/*
 * Adds vertical gaps between RecyclerView items: each item gets half the spacing above and below,
 * so two neighbours are one full spacing apart, while the first item's top and the last item's
 * bottom take fixed edge values.
 */
package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    private val firstItemTop: Int = 0

    private val lastItemBottom: Int = 0

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemCount = state.itemCount
        var position = parent.getChildAdapterPosition(view)
        // Fall back when the holder gives no position
        if (position == -1) {
            position = parent.getChildLayoutPosition(view)
        }
        when {
            // A one-item list matches this branch first, so its bottom gets half the spacing
            // rather than lastItemBottom.
            position == 0 -> {
                outRect.set(0, firstItemTop, 0, spacing / 2)
            }

            // The itemCount > 0 check stops an empty state, where itemCount - 1 is -1, from
            // matching a position of -1; with spacing 9, spacing / 2 is 4, so neighbours end up 8
            // apart.
            itemCount > 0 && position == itemCount - 1 -> outRect.set(0, spacing / 2, 0, lastItemBottom)

            else -> outRect.set(0, spacing / 2, 0, spacing / 2)
        }
    }
}
