package prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/**
 * Colours from an image (androidx.palette): its dominant colour as the background, and for the
 * text the image's light and dark vibrant colours, each turned white or black when it does not
 * stand out from the background. Without an image, a white background with dark text.
 */
public final class PaletteColors {
    public final int lightColor;
    public final int darkColor;
    public final int defaultColor;

    public PaletteColors(Context context, Bitmap image) {
        if (image == null) {
            defaultColor = Color.WHITE;
            lightColor = Color.BLACK;
            darkColor = Color.DKGRAY;
            return;
        }
        Palette palette = Palette.from(image).generate();
        defaultColor = palette.getDominantColor(Color.WHITE);
        int fallback = ColorUtils.calculateLuminance(defaultColor) > 0.5 ? Color.BLACK : Color.WHITE;
        lightColor = readable(palette.getLightVibrantColor(fallback), fallback);
        darkColor = readable(palette.getDarkVibrantColor(fallback), fallback);
    }

    private int readable(int color, int fallback) {
        return ColorUtils.calculateContrast(color, defaultColor | 0xFF000000) >= 3.0 ? color : fallback;
    }
}
