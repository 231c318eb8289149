/*
 * Reads device and app details from Build and the package manager, and stores a device uuid once
 * through DataKeyUtil.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PhoneState {
    /** Stores the device's uuid (a name UUID of ANDROID_ID) once. */
    public static void createDeviceToken(Context context) {
        // A new uuid is made only when the stored one is empty, so later calls keep the first
        // token.
        if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "uuid"))) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Without ANDROID_ID a random seed is used, so that uuid cannot be rebuilt later from
            // the device.
            String seed = androidId == null ? UUID.randomUUID().toString() : androidId;
            // nameUUIDFromBytes hashes the seed with MD5 into a version 3 UUID, so the same
            // ANDROID_ID always yields the same uuid.
            DataKeyUtil.setDBKey(context, "uuid", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure yields an empty version string.
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** Big-picture and big-text styles exist from Jelly Bean. */
    public static boolean isNotificationNewStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
