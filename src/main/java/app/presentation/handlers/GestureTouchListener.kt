/*
 * Feeds every touch to the gesture detector and returns false, so the event is not consumed and
 * the view still handles it.
 */
package app.presentation.handlers

import androidx.core.view.GestureDetectorCompat
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(@JvmField val gestureHolder: GestureDetectorCompat) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureHolder.onTouchEvent(event)
        return false
    }
}
