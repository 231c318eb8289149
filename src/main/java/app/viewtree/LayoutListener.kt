package app.viewtree

import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * kind 4: once the sheet is laid out, its peek height is its full height, so it opens whole.
 */
class LayoutListener(private val kind: Int, private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.height > 0) BottomSheetBehavior.from(view).peekHeight = view.height
    }
}
