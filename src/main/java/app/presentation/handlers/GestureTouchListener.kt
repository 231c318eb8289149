package app.presentation.handlers

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(@JvmField val gestureHolder: GestureHolder) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        (gestureHolder.impl.detector as GestureDetector).onTouchEvent(event)
        return false
    }
}
