package com.drataro.sdk.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/** Colours for a notification drawn over a bitmap: its mean colour as background, black or white text on it. */
public class MediaNotificationUtil {
    private final int backgroundColor;
    private final int primaryTextColor;

    public MediaNotificationUtil(Context context, Bitmap bitmap) {
        backgroundColor = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0) | 0xFF000000;
        primaryTextColor = ColorUtils.calculateContrast(Color.WHITE, backgroundColor) > NotificationUtil.SAFE_CONTRAST_DIFFERENCE_VALUE
                ? Color.WHITE : Color.BLACK;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return ColorUtils.setAlphaComponent(primaryTextColor, 0xB3);
    }
}
