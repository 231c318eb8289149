/*
 * Custom view that draws a circle of a fixed radius centered in its bounds with the given paint,
 * and draws nothing when the paint is null.
 */
package app.config

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

internal class CircleView(context: Context?, private val paint: Paint?, private val radius: Float) :
    View(context) {
    public override fun onDraw(canvas: Canvas) {
        // Uses integer division, so for a width of 101 the center is 50, not 50.5. The radius is
        // not limited to the view size.
        val centerX = width / 2
        val centerY = height / 2
        if (paint != null) {
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                radius.toFloat(),
                paint
            )
        }
    }
}
