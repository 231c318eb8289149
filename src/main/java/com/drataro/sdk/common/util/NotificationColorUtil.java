/*
 * Exposes ColorUtils.calculateContrast, the luminance contrast ratio of two colours, from 1 to 21.
 */
package com.drataro.sdk.common.util;

import androidx.core.graphics.ColorUtils;

public class NotificationColorUtil {
    public static double calculateContrast(int foreground, int background) {
        return ColorUtils.calculateContrast(foreground, background);
    }
}
