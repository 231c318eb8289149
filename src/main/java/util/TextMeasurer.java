package util;

import android.graphics.Paint;
import android.graphics.Rect;

/** The bounds of a text as a paint draws it. */
public final class TextMeasurer {
    private TextMeasurer() {
    }

    public static void measure(Paint paint, CharSequence text, int length, Rect bounds) {
        paint.getTextBounds(text, 0, length, bounds);
    }
}
