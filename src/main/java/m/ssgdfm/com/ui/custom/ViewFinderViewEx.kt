/*
 * Draws a barcode viewfinder overlay: the whole view is dimmed with the mask color, and a
 * transparent rounded-corner window is cut over the framing rectangle. onDraw does not call the
 * superclass draw, so only this dim layer and its hole appear.
 */
package m.ssgdfm.com.ui.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.journeyapps.barcodescanner.ViewfinderView

class ViewFinderViewEx : ViewfinderView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * 矩形圆角大小
     */
    val cornerRadius = (15 * Resources.getSystem().displayMetrics.density).toInt().toFloat()

    /**
     * 透明画笔
     */
    val maskPaint = Paint().apply {
        // Paint has no setLayerType, so this call goes to the view. It puts the view on a software
        // layer, where the CLEAR mode erases pixels of that layer only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    val maskRect: RectF = RectF()
    val frameRect = Rect()
    override fun onDraw(canvas: Canvas) {
        refreshSizes()
        // Nothing is drawn until refreshSizes has produced both the framing rectangle and the
        // preview size.
        if (framingRect != null && previewSize != null) {
            maskRect.left = framingRect.left.toFloat()
            maskRect.top = framingRect.top.toFloat()
            maskRect.right = framingRect.right.toFloat()
            maskRect.bottom = framingRect.bottom.toFloat()

            frameRect.left = 0
            frameRect.top = 0
            frameRect.right = width
            frameRect.bottom = height

            paint.color = maskColor

            // Alpha is set after the color because assigning the color also replaces its alpha.
            // 102 of 255 is about 40% opacity.
            paint.alpha = 102
            canvas.drawRect(frameRect, paint);
            // Must follow the dim rectangle, because CLEAR only erases what has already been drawn
            // into the layer.
            canvas.drawRoundRect(maskRect, cornerRadius, cornerRadius, maskPaint);

        }

    }

}
