package app.action

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.SnapPositionListener
import app.timepicker.DelayedShowRunnable
import app.timepicker.TimePickerSheet

/**
 * Kind 3: the web screen's handler of the page's `popup` messages ([delegate] is the screen the
 * web page dialog opens on). Kind 17: the hour wheel of a [TimePickerSheet] sets its hour. Kind
 * 20: forwards list changes to the adapter [delegate].
 */
class ActionCallback(private val kind: Int, val delegate: Any) : ListUpdateCallback, SnapPositionListener {

    override fun onSnapPosition(position: Int) {
        if (kind == 17) (delegate as TimePickerSheet).hour = DelayedShowRunnable.HOURS()[position]
    }

    private val adapter get() = delegate as RecyclerView.Adapter<*>

    override fun onInserted(position: Int, count: Int) = adapter.notifyItemRangeInserted(position, count)

    override fun onRemoved(position: Int, count: Int) = adapter.notifyItemRangeRemoved(position, count)

    override fun onMoved(fromPosition: Int, toPosition: Int) = adapter.notifyItemMoved(fromPosition, toPosition)

    override fun onChanged(position: Int, count: Int, payload: Any?) =
        adapter.notifyItemRangeChanged(position, count, payload)
}
