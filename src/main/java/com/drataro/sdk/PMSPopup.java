/*
 * Holds three immutable popup settings; getInstance builds a new object on every call, so no two
 * callers share one, and the private constructor leaves getInstance as the only way to create one.
 */
package com.drataro.sdk;

import android.content.Context;

/** The settings of the (deprecated) push popup: package, orientation and background colour. */
public class PMSPopup {
    public final String packageName;
    public final Boolean isLandscape;
    public final String backgroundColor;

    private PMSPopup(String packageName, Boolean isLandscape, String backgroundColor) {
        this.packageName = packageName;
        this.isLandscape = isLandscape;
        this.backgroundColor = backgroundColor;
    }

    public static PMSPopup getInstance(Context context, String packageName, Boolean isLandscape, String backgroundColor) {
        return new PMSPopup(packageName, isLandscape, backgroundColor);
    }
}
