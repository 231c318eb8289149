package app.lock

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 공통 레이아웃 정렬
 */
class SpacingItemDecoration(
    private val kind: Int) : RecyclerView.ItemDecoration() {
    /**
     * kind 0 spaces a grid evenly; any other kind spaces items in a row.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (kind) {
            0 -> {
                super.getItemOffsets(outRect, view, parent, state)

                // 현재 아이템의 위치
                val position = parent.getChildAdapterPosition(view)
                // One dp, converted with the system display density rather than the app's
                // resources.
                val spacing = 1

                val layoutManager = parent.getLayoutManager()
                val columnCount = if (layoutManager is GridLayoutManager) {
                    layoutManager.spanCount
                } else {
                    // Layout managers other than GridLayoutManager fall back to three columns.
                    3 // 기본값
                }

                // 열 인덱스 계산
                val column = position % columnCount

                // 간격 설정
                val fullSpacing = (spacing * Resources.getSystem().getDisplayMetrics().density).toInt()

                // 가로 간격 설정 (열 위치에 따라)
                outRect.left = column * fullSpacing / columnCount
                // Neighbouring shares add up to fullSpacing, e.g. 3 columns at 3px: column 0 gets
                // 0/2, column 1 gets 1/1, column 2 gets 2/0, so every gap is 3px and outer edges
                // are 0.
                outRect.right = fullSpacing - (column + 1) * fullSpacing / columnCount

                // 세로 간격 설정 (첫 번째 행 제외)
                if (position >= columnCount) {
                    // Only rows after the first get a top gap.
                    outRect.top = fullSpacing
                }
            }
            else -> {
                super.getItemOffsets(outRect, view, parent, state)

                // 현재 아이템의 위치 가져오기
                val position = parent.getChildAdapterPosition(view)

                // 아이템 간 간격 설정
                if (position != 0) { // 첫 번째 아이템이 아닌 경우에만 간격 추가

                    // The last item has no left inset, so it sits 4dp from its neighbour and 8dp
                    // from the end, while middle items end up 8dp apart.
                    val total = state.itemCount
                    if (total > 0 && position == total - 1) {

                        val rightPadding =
                            (8 * Resources.getSystem().displayMetrics.density).toInt()
                        // 마지막 아이템: 오른쪽 여백만 추가
                        outRect.set(0, 0, rightPadding, 0)
                    } else {
                        // 아이템 간 간격 설정 (좌우 간격을 4dp로 설정)
                        val spacing = (4 * Resources.getSystem().displayMetrics.density).toInt() // 4dp 변환
                        outRect.set(spacing, 0, spacing, 0) // 좌, 우에 간격 추가
                    }
                }
            }
        }
    }
}
