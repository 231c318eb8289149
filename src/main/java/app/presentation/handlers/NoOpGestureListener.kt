/*
 * Gesture listener that only claims touch-down and ignores every later gesture.
 */
package app.presentation.handlers

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Gesture listener that accepts touch-down events and ignores all other gestures.
 */
internal class NoOpGestureListener : GestureDetector.OnGestureListener {
    /**
     * Returning true here lets GestureDetector keep delivering the rest of the gesture to this
     * listener.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onShowPress(e: MotionEvent) = Unit

    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean = false

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean = false
}
