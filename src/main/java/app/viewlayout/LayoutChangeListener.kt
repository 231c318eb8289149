package app.viewlayout

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * kind 2: when the sheet's content changes height, the peek height follows it.
 */
class LayoutChangeListener(private val kind: Int, private val view: View) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom - top != oldBottom - oldTop) BottomSheetBehavior.from(view).peekHeight = bottom - top
    }
}
