package app.chooser

import android.app.Activity
import app.dialog2.SnapPositionListener
import app.timepicker.DelayedShowRunnable
import app.timepicker.TimePickerSheet

/**
 * Kinds 6 (web screens) and 7 (chatbot): the handler of the page's `share` messages (the share
 * sheet opens on [activity]). Kind 20: the minute wheel of a [TimePickerSheet] sets its minute.
 */
class ChooserCallback(private val kind: Int, private val target: Any) : SnapPositionListener {

    val activity: Activity get() = target as Activity

    override fun onSnapPosition(position: Int) {
        if (kind == 20) (target as TimePickerSheet).minute = DelayedShowRunnable.MINUTES()[position]
    }
}
