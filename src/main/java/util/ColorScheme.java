package util;

import android.content.Context;
import android.graphics.Bitmap;

import prefs.PaletteColors;

/** The colours of a colorized notification, taken from its image: title, text and background. */
public final class ColorScheme {
    public final int primaryColor;
    public final int secondaryColor;
    public final int backgroundColor;

    public ColorScheme(Context context, Bitmap image) {
        PaletteColors colors = new PaletteColors(context, image);
        primaryColor = colors.lightColor;
        secondaryColor = colors.darkColor;
        backgroundColor = colors.defaultColor;
    }
}
