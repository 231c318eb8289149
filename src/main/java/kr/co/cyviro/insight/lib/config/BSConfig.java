/*
 * Holds the SDK's settings for one application context: a private preferences file, the manifest
 * meta-data read once at construction, and the collector's fixed addresses. getInstance rebuilds
 * the object whenever it is asked with a different application context, and each construction
 * resets needToNtpServerTimeValue from whether the install-time pref exists.
 */
package kr.co.cyviro.insight.lib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import kr.co.cyviro.insight.CyviRoCore;
import kr.co.cyviro.insight.lib.values.StaticValues;

/**
 * The SDK's settings: its preferences, the app key and platform number from the manifest's
 * meta-data (CyviRoAppKey, CyviRoPfno), and the collector's addresses.
 */
public class BSConfig {

    /** True while the time server's install time has not been written (set from the prefs on getInstance). */
    public static boolean needToNtpServerTimeValue = false;

    /**
     * Also the time server host used by BSTracker.getCurrentNetworkTime.
     */
    public static final String COLLECTOR_HOST = "collector.cyviro.example";
    private static final String COLLECTOR_URL = "https://" + COLLECTOR_HOST;

    private static BSConfig instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Bundle metaData;

    public static synchronized BSConfig getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compares by identity; a different application context replaces the instance and rereads
        // prefs and meta-data.
        if (instance == null || instance.context != app) {
            instance = new BSConfig(app);
        }
        return instance;
    }

    private BSConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cyviro_config", Context.MODE_PRIVATE);
        Bundle meta = null;
        try {
            // If meta-data cannot be read, an empty Bundle is used, so getAppKey and getPfno give
            // "" and 0.
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
        }
        metaData = meta != null ? meta : new Bundle();
        // Static and rewritten on each construction, so it reflects the prefs of the latest
        // instance.
        needToNtpServerTimeValue = !prefs.contains(StaticValues.PREF_INSTALL_TIMEMILLIS);
    }

    public void putPref(String key, String value) {
        // apply writes to disk in the background; reads through prefs see the value at once.
        prefs.edit().putString(key, value).apply();
    }

    public void putPref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** A String pref, "_" when unset; a Long pref, 0 when unset. */
    public Object getPrefValue(String key, Class<?> type) {
        // Only Long and long read a long; any other type reads a String.
        if (type == Long.class || type == long.class) {
            return prefs.getLong(key, 0L);
        }
        return prefs.getString(key, "_");
    }

    /** This install's device id, made once. */
    public synchronized String getUuid() {
        // synchronized so two first calls cannot create two different ids; the random id stays
        // until the prefs are cleared.
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public String getAppKey() {
        // A non-empty CyviRoCore.CYVIRO_APPKEY set in code takes precedence over the manifest's
        // CyviRoAppKey.
        return TextUtils.isEmpty(CyviRoCore.CYVIRO_APPKEY) ? metaData.getString("CyviRoAppKey", "") : CyviRoCore.CYVIRO_APPKEY;
    }

    public int getPfno() {
        // Reads an integer meta-data value; a missing or non-integer value gives 0.
        return metaData.getInt("CyviRoPfno", 0);
    }

    public String getDocumentUrl() {
        // Both endpoints are paths on the same HTTPS collector host.
        return COLLECTOR_URL + "/document";
    }

    public String getReferrerSaveUrl() {
        return COLLECTOR_URL + "/referrer/save";
    }
}
