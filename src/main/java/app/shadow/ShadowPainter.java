/*
 * Holds the paints, path and gradient tables used to draw shadows, with the shadow colors derived
 * from one base color by changing only its alpha.
 */
package app.shadow;

import androidx.core.graphics.ColorUtils;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {

    public static final float[] ambientPositions = {0f, 0.5f, 1f};

    public static final int[] ambientColors = new int[ambientPositions.length];

    public static final float[] spotPositions = {0f, 0f, 0.5f, 1f};

    public static final int[] spotColors = new int[spotPositions.length];

    public final Path shadowPath = new Path();

    public final Paint transparentPaint = new Paint();

    public final Paint colorPaint = new Paint();

    public final Paint fillPaint, backupPaint;

    public int ambientShadowColor, middleShadowColor, outerShadowColor;

    public ShadowPainter() {
        // Field initializers run before this body, so colorPaint already exists when updateColors
        // sets its color.
        this.updateColors(-16777216);
        this.transparentPaint.setColor(0);
        Paint paint = fillPaint = new Paint(4);
        paint.setStyle(Paint.Style.FILL);
        this.backupPaint = new Paint(fillPaint);
    }

    public final void updateColors(final int color) {
        // Alphas of 68, 20 and 0 out of 255 give about 27 percent, 8 percent and fully transparent
        // versions of the same color.
        ambientShadowColor = ColorUtils.setAlphaComponent(color, 68);
        middleShadowColor = ColorUtils.setAlphaComponent(color, 20);
        outerShadowColor = ColorUtils.setAlphaComponent(color, 0);
        colorPaint.setColor(ambientShadowColor);
    }

}
