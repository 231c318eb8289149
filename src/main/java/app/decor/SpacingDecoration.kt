package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import b0.V_2
import b0.j0_2

class SpacingDecoration(
    private val spacing: Int
) : V_2() {

    private val firstItemTop: Int = 0

    private val lastItemBottom: Int = 0

    override fun a(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: j0_2
    ) {
        super.a(outRect, view, parent, state)

        val itemCount = state.b()
        val viewHolder = RecyclerView.L(view)
        val ownerRecyclerView = viewHolder?.r
        var position = if (viewHolder != null && ownerRecyclerView != null) ownerRecyclerView.H(viewHolder) else -1
        // Fall back when the holder gives no position
        if (position == -1) {
            position = RecyclerView.J(view)
        }
        when {
            position == 0 -> {
                outRect.set(0, firstItemTop, 0, spacing / 2)
            }

            // Checked after position 0, so a list with one item takes the first-item branch.
            itemCount > 0 && position == itemCount - 1 -> outRect.set(0, spacing / 2, 0, lastItemBottom)

            else -> outRect.set(0, spacing / 2, 0, spacing / 2)
        }
    }
}
