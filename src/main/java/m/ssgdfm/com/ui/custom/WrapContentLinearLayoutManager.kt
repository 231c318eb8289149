/*
 * Linear layout manager whose layout pass catches an IndexOutOfBoundsException, logs it and
 * returns instead of letting it propagate.
 */
package m.ssgdfm.com.ui.custom

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// LinearLayoutManager does not use the context
class WrapContentLinearLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("TAG", "meet a IOOBE in RecyclerView")
        }
    }
}
