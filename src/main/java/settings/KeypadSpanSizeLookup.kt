package settings

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * PIN keypad spans: the clear-all key (next to last) takes two columns, every other key one.
 */
class KeypadSpanSizeLookup(private val listView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val count = listView.adapter?.itemCount ?: 0
        return if (position == count - 2) 2 else 1
    }
}
