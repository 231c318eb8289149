/*
 * Reads and writes the SDK's settings as strings through DataKeyUtil. Small private helpers turn
 * booleans into "Y"/"N", numbers into decimal text and null into "". On the way back they turn an
 * empty or unparsable stored value into a per-setting default. The public accessors are one-line
 * pairs grouped by area, and some keys have only a setter or only a getter in this class. Bitmaps
 * bypass the key store and live as files, and two JSON helpers keep growing arrays in the Prefs
 * file rather than in the key store.
 */
package com.drataro.sdk.common.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's settings, kept in the DataKeyUtil store ("Y"/"N" for flags); the large icon and the
 * thumbnail are kept as PNG files under the cache's image/ folder.
 */
public class PMSUtil {
    /**
     * Every accessor goes through this one read. The defaults in is and num rely on an unset key
     * reading as an empty string, which is what PMSDB.selectData returns for a missing row or a
     * null value.
     */
    private static String get(Context c, String key) { return DataKeyUtil.getDBKey(c, key); }
    /**
     * A null value is written as an empty string, so setting a string to null makes it read back
     * as "" and sends the typed readers to their defaults.
     */
    private static void set(Context c, String key, String value) { DataKeyUtil.setDBKey(c, key, value == null ? "" : value); }
    /**
     * Flags are stored as "Y" or "N"; is turns them back into booleans.
     */
    private static void set(Context c, String key, boolean value) { set(c, key, value ? "Y" : "N"); }
    /**
     * Used for the int and float settings: String.valueOf gives "10000" for 10000 and "1.5" for
     * 1.5f, text that num and Float.parseFloat accept on the way back.
     */
    private static void set(Context c, String key, Number value) { set(c, key, String.valueOf(value)); }
    /**
     * Empty text means never set and yields the caller's default. Any other text except exactly
     * "Y" reads as false, including "N", "y" and "true".
     */
    private static boolean is(Context c, String key, boolean def) { String v = get(c, key); return v.isEmpty() ? def : "Y".equals(v); }
    /**
     * Any text Integer.parseInt rejects yields the default, including the empty string and a float
     * such as "1.5". For example, an unset network_timeout reads as 10000.
     */
    private static int num(Context c, String key, int def) { try { return Integer.parseInt(get(c, key)); } catch (NumberFormatException e) { return def; } }

    /**
     * Writes the bitmap as a PNG at the given path under getCacheDir, replacing any earlier file.
     * The quality argument of 100 has no effect, because PNG is lossless.
     */
    private static void setBitmap(Context c, String path, Bitmap bitmap) {
        File file = new File(c.getCacheDir(), path);
        // A null bitmap removes the file, so the matching getter returns null afterwards; this is
        // how a stored icon or thumbnail is cleared.
        if (bitmap == null) {
            file.delete();
            return;
        }
        // Creates the path's folder on first write, because FileOutputStream cannot create a file
        // whose parent folder is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Write failures are only logged, and the setter returns normally either way, so
            // callers get no signal.
            CLog.e(e.getMessage());
        }
    }

    private static Bitmap getBitmap(Context c, String path) {
        File file = new File(c.getCacheDir(), path);
        // Returns null when no file exists at the path; BitmapFactory.decodeFile also returns null
        // for a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    // server and device
    public static String getServerUrl(Context c) { return get(c, "server_url"); }
    /**
     * Server and device values are plain strings stored as given, with null stored as an empty
     * string.
     */
    public static void setServerUrl(Context c, String v) { set(c, "server_url", v); }
    public static String getApplicationKey(Context c) { return get(c, "app_key"); }
    public static void setApplicationKey(Context c, String v) { set(c, "app_key", v); }
    public static String getBaiduAPIKey(Context c) { return get(c, "baidu_api_key"); }
    public static void setBaiduAPIKey(Context c, String v) { set(c, "baidu_api_key", v); }
    public static String getBaiduChannelId(Context c) { return get(c, "baidu_channel_id"); }
    public static String getCustId(Context c) { return get(c, "cust_id"); }
    public static void setCustId(Context c, String v) { set(c, "cust_id", v); }
    /**
     * uuid has no setter in this class; PhoneState.createDeviceToken writes it once under the same
     * key.
     */
    public static String getUUID(Context c) { return get(c, "uuid"); }
    public static String getAppUserId(Context c) { return get(c, "app_user_id"); }
    public static void setAppUserId(Context c, String v) { set(c, "app_user_id", v); }
    public static void setEncKey(Context c, String v) { set(c, "enc_key", v); }
    public static String getLicenseFlag(Context c) { return get(c, "license_flag"); }
    public static void setLicenseFlag(Context c, String v) { set(c, "license_flag", v); }
    /**
     * The lock, license and certificate values are kept as raw text, and nothing in this class
     * interprets them.
     */
    public static String getSDKLockFlag(Context c) { return get(c, "sdk_lock_flag"); }
    public static void setSDKLockFlag(Context c, String v) { set(c, "sdk_lock_flag", v); }
    public static void setDeviceCertStatus(Context c, String v) { set(c, "devicecert_status", v); }
    /**
     * Network defaults when the key is unset or unparsable: timeout 10000, retry count 0, and
     * backoff multiplier 1.
     */
    public static int getNetworkTimeout(Context c) { return num(c, "network_timeout", 10000); }
    public static void setNetworkTimeout(Context c, int v) { set(c, "network_timeout", v); }
    public static int getNetworkRetryCount(Context c) { return num(c, "network_retry_count", 0); }
    public static void setNetworkRetryCount(Context c, int v) { set(c, "network_retry_count", v); }
    /**
     * The multiplier is parsed as a float, so text such as "1.5" written by the setter reads back
     * as 1.5f. An unset or unparsable value gives 1f.
     */
    public static float getNetworkBackoffMultiplier(Context c) { try { return Float.parseFloat(get(c, "network_backoff")); } catch (NumberFormatException e) { return 1f; } }
    public static void setNetworkBackoffMultiplier(Context c, float v) { set(c, "network_backoff", v); }

    // private (MQTT) server
    public static String getMQTTFlag(Context c) { return get(c, "mqtt_flag"); }
    /**
     * The flag is stored as "Y"/"N" through the boolean helper, while getMQTTFlag returns that raw
     * text rather than a boolean.
     */
    public static void setMQTTFlag(Context c, boolean v) { set(c, "mqtt_flag", v); }
    /**
     * private_flag and private_protocol are only read in this class; neither has a setter here.
     */
    public static String getPrivateFlag(Context c) { return get(c, "private_flag"); }

    /**
     * Stores both URLs. Which one is used is decided on each read from private_protocol, so both
     * can be saved before the protocol is known.
     */
    public static void setMQTTServerUrl(Context c, String ssl, String tcp) {
        set(c, "mqtt_server_url_ssl", ssl);
        set(c, "mqtt_server_url_tcp", tcp);
    }

    /** The ssl URL when the server chose protocol "S", else the tcp URL. */
    public static String getMQTTServerUrl(Context c) {
        // Any protocol value other than exactly "S", including an unset one, selects the tcp URL.
        return get(c, "S".equals(get(c, "private_protocol")) ? "mqtt_server_url_ssl" : "mqtt_server_url_tcp");
    }

    // notification
    public static String getApplicationName(Context c) { return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager())); }
    /**
     * targetSdkVersion comes from the installed app's ApplicationInfo, not from a stored key.
     */
    public static int getTargetSdkVersion(Context c) { return c.getApplicationInfo().targetSdkVersion; }
    /**
     * These flags read as on when unset: notification badge, launcher badge, badge auto update,
     * expandable, stackable, thumbnail, and large icon when expanded. Launcher badge auto clear,
     * groupable, wake lock, popup when foreground, noti_or_popup, thumbnail when expanded and user
     * channel edits read as off.
     */
    public static boolean isNotificationBadgeEnabled(Context c) { return is(c, "noti_badge_enabled", true); }
    public static void setNotificationBadgeEnabled(Context c, boolean v) { set(c, "noti_badge_enabled", v); }
    public static boolean isLauncherBadgeEnabled(Context c) { return is(c, "launcher_badge_enabled", true); }
    public static void setLauncherBadgeEnabled(Context c, boolean v) { set(c, "launcher_badge_enabled", v); }
    public static boolean isLauncherBadgeAutoUpdateEnabled(Context c) { return is(c, "launcher_badge_auto_update", true); }
    public static void setLauncherBadgeAutoUpdateEnabled(Context c, boolean v) { set(c, "launcher_badge_auto_update", v); }
    public static boolean isLauncherBadgeAutoClearEnabled(Context c) { return is(c, "launcher_badge_auto_clear", false); }
    public static void setLauncherBadgeAutoClearEnabled(Context c, boolean v) { set(c, "launcher_badge_auto_clear", v); }
    public static boolean isNotificationToExpandable(Context c) { return is(c, "noti_expandable", true); }
    public static void setNotificationToExpandable(Context c, boolean v) { set(c, "noti_expandable", v); }
    public static boolean isNotificationToGroupable(Context c) { return is(c, "noti_groupable", false); }
    public static void setNotificationToGroupable(Context c, boolean v) { set(c, "noti_groupable", v); }
    public static boolean isNotificationToStackable(Context c) { return is(c, "noti_stackable", true); }
    public static void setNotificationToStackable(Context c, boolean v) { set(c, "noti_stackable", v); }
    public static String getBigNotiContextMsg(Context c) { return get(c, "big_noti_context_msg"); }
    public static void setBigNotiContextMsg(Context c, String v) { set(c, "big_noti_context_msg", v); }
    public static boolean isWakeLockScreen(Context c) { return is(c, "wake_lock_screen", false); }
    public static void setWakeLockScreen(Context c, boolean v) { set(c, "wake_lock_screen", v); }
    /**
     * popup_activity holds the text it was given, empty when unset; nothing here checks that it
     * names a class.
     */
    public static String getPopupActivity(Context c) { return get(c, "popup_activity"); }
    public static void setPopupActivity(Context c, String v) { set(c, "popup_activity", v); }
    public static boolean isShowPopupActivityWhenForeground(Context c) { return is(c, "popup_when_foreground", false); }
    public static void setShowPopupActivityWhenForeground(Context c, boolean v) { set(c, "popup_when_foreground", v); }
    /**
     * noti_or_popup is read as a Y/N flag and is false when unset.
     */
    public static boolean getNotiOrPopup(Context c) { return is(c, "noti_or_popup", false); }
    public static void setNotiOrPopup(Context c, boolean v) { set(c, "noti_or_popup", v); }
    /**
     * Icon and sound ids read as 0 when unset or unparsable. Android never assigns 0 as a resource
     * id, so callers can treat 0 as no resource.
     */
    public static int getIconId(Context c) { return num(c, "noti_small_icon", 0); }
    public static void setIconId(Context c, int v) { set(c, "noti_small_icon", v); }
    /**
     * noti_large_icon has no setter in this class; the large icon set here is the bitmap file
     * written by setLargeIconBitmap.
     */
    public static int getLargeIconId(Context c) { return num(c, "noti_large_icon", 0); }
    /**
     * The path constants come from NotificationUtil and resolve against getCacheDir. The system or
     * the user can clear the cache, and then these reads return null.
     */
    public static Bitmap getLargeIconBitmap(Context c) { return getBitmap(c, NotificationUtil.IMAGE_PATH_LARGE_ICON); }
    public static void setLargeIconBitmap(Context c, Bitmap v) { setBitmap(c, NotificationUtil.IMAGE_PATH_LARGE_ICON, v); }
    public static Bitmap getThumbnailBitmap(Context c) { return getBitmap(c, NotificationUtil.IMAGE_PATH_THUMBNAIL); }
    public static void setThumbnailBitmap(Context c, Bitmap v) { setBitmap(c, NotificationUtil.IMAGE_PATH_THUMBNAIL, v); }
    /**
     * The background colour is kept as the text given, with no parsing on either side.
     */
    public static String getNotiBackColor(Context c) { return get(c, "noti_back_color"); }
    public static void setNotiBackColor(Context c, String v) { set(c, "noti_back_color", v); }
    public static int getNotiSound(Context c) { return num(c, "noti_sound", 0); }
    public static void setNotiSound(Context c, int v) { set(c, "noti_sound", v); }
    /**
     * An empty stored channel name falls back to the app's label from getApplicationName.
     */
    public static String getNotificationChannelName(Context c) { String v = get(c, "noti_channel_name"); return v.isEmpty() ? getApplicationName(c) : v; }
    public static void setNotificationChannelName(Context c, String v) { set(c, "noti_channel_name", v); }
    public static String getNotificationChannelDescription(Context c) { return get(c, "noti_channel_desc"); }
    public static void setNotificationChannelDescription(Context c, String v) { set(c, "noti_channel_desc", v); }
    /**
     * The muted channel texts, priority and colorized are only written in this class; nothing here
     * reads them back.
     */
    public static void setNotificationChannelMutedName(Context c, String v) { set(c, "noti_channel_muted_name", v); }
    public static void setNotificationChannelMutedDescription(Context c, String v) { set(c, "noti_channel_muted_desc", v); }
    /**
     * Unset importance reads as NotificationManager.IMPORTANCE_HIGH (4).
     */
    public static int getNotificationChannelImportance(Context c) { return num(c, "noti_channel_importance", NotificationManager.IMPORTANCE_HIGH); }
    public static void setNotificationChannelImportance(Context c, int v) { set(c, "noti_channel_importance", v); }
    public static void setNotificationPriority(Context c, int v) { set(c, "noti_priority", v); }
    public static boolean isCanModifyNotificationChannelByUser(Context c) { return is(c, "noti_channel_user_modify", false); }
    public static void setCanModifyNotificationChannelByUser(Context c, boolean v) { set(c, "noti_channel_user_modify", v); }
    public static void setColorized(Context c, boolean v) { set(c, "noti_colorized", v); }
    public static boolean isShowThumbnail(Context c) { return is(c, "show_thumbnail", true); }
    public static void setShowThumbnail(Context c, boolean v) { set(c, "show_thumbnail", v); }
    public static boolean isShowThumbnailWhenExpanded(Context c) { return is(c, "show_thumbnail_expanded", false); }
    public static void setShowThumbnailWhenExpanded(Context c, boolean v) { set(c, "show_thumbnail_expanded", v); }
    public static boolean isShowLargeIconWhenExpanded(Context c) { return is(c, "show_large_icon_expanded", true); }
    public static void setShowLargeIconWhenExpanded(Context c, boolean v) { set(c, "show_large_icon_expanded", v); }
    /**
     * Always returns CENTER_CROP without reading any key, so no stored setting changes the scale
     * type.
     */
    public static ImageView.ScaleType getImageScaleType(Context c) { return ImageView.ScaleType.CENTER_CROP; }

    // listeners and click activity
    public static String getNotificationClickListenerAction(Context c) { return get(c, "noti_click_action"); }
    /**
     * Listener and interceptor classes are stored as name text, such as the Class.getName() values
     * NotificationConfig.Builder collects; isDeclaredBroadcastReceiver can match such a name
     * against the manifest.
     */
    public static void setNotificationClickListenerAction(Context c, String v) { set(c, "noti_click_action", v); }
    public static String getNotificationClickListenerClass(Context c) { return get(c, "noti_click_class"); }
    public static void setNotificationClickListenerClass(Context c, String v) { set(c, "noti_click_class", v); }
    public static String getNotificationEventListenerAction(Context c) { return get(c, "noti_event_action"); }
    public static void setNotificationEventListenerAction(Context c, String v) { set(c, "noti_event_action", v); }
    public static String getNotificationEventListenerClass(Context c) { return get(c, "noti_event_class"); }
    public static void setNotificationEventListenerClass(Context c, String v) { set(c, "noti_event_class", v); }
    public static String getNotificationInterceptorAction(Context c) { return get(c, "noti_intercept_action"); }
    public static void setNotificationInterceptorAction(Context c, String v) { set(c, "noti_intercept_action", v); }
    public static String getNotificationInterceptorClass(Context c) { return get(c, "noti_intercept_class"); }
    public static void setNotificationInterceptorClass(Context c, String v) { set(c, "noti_intercept_class", v); }
    public static String getNotificationClickActivityAction(Context c) { return get(c, "noti_click_activity_action"); }
    public static void setNotificationClickActivityAction(Context c, String v) { set(c, "noti_click_activity_action", v); }
    public static String getNotificationClickActivityClass(Context c) { return get(c, "noti_click_activity_class"); }
    public static void setNotificationClickActivityClass(Context c, String v) { set(c, "noti_click_activity_class", v); }
    /**
     * Back stack use and the flag switch default to false when unset.
     */
    public static boolean getNotificationClickActivityUseBackStack(Context c) { return is(c, "noti_click_activity_back_stack", false); }
    public static void setNotificationClickActivityUseBackStack(Context c, boolean v) { set(c, "noti_click_activity_back_stack", v); }
    /**
     * The flag text is kept unparsed; getNotificationClickActivityFlagEnable separately holds
     * whether it applies.
     */
    public static String getNotificationClickActivityFlag(Context c) { return get(c, "noti_click_activity_flag"); }
    public static void setNotificationClickActivityFlag(Context c, String v) { set(c, "noti_click_activity_flag", v); }
    public static boolean getNotificationClickActivityFlagEnable(Context c) { return is(c, "noti_click_activity_flag_enable", false); }
    public static void setNotificationClickActivityFlagEnable(Context c, boolean v) { set(c, "noti_click_activity_flag_enable", v); }

    // popup dialog
    public static void setCancellable(Context c, boolean v) { set(c, "dialog_cancellable", v); }
    /**
     * Every popup dialog key from setCancellable down is only written here. Colours and texts are
     * stored as given, sizes as decimal text and switches as "Y"/"N".
     */
    public static void setCornerStyle(Context c, String v) { set(c, "dialog_corner_style", v); }
    public static void setHasShadow(Context c, boolean v) { set(c, "dialog_shadow", v); }
    public static void setDimOnOutside(Context c, boolean v) { set(c, "dialog_dim", v); }
    public static void setHasTransition(Context c, boolean v) { set(c, "dialog_transition", v); }
    public static void setShowOnLockScreen(Context c, boolean v) { set(c, "dialog_lock_screen", v); }
    public static void setBackgroundColor(Context c, String v) { set(c, "dialog_background_color", v); }
    public static void setTitleTextColor(Context c, String v) { set(c, "dialog_title_color", v); }
    public static void setTitleTextSize(Context c, int v) { set(c, "dialog_title_size", v); }
    public static void setContentTextColor(Context c, String v) { set(c, "dialog_content_color", v); }
    public static void setContentTextSize(Context c, int v) { set(c, "dialog_content_size", v); }
    public static void setLeftButtonText(Context c, String v) { set(c, "dialog_left_text", v); }
    public static void setLeftButtonTextColor(Context c, String v) { set(c, "dialog_left_color", v); }
    public static void setLeftButtonTextSize(Context c, int v) { set(c, "dialog_left_size", v); }
    public static void setLeftButtonBackgroundColor(Context c, String v) { set(c, "dialog_left_background", v); }
    public static void setLeftButtonClickListenerAction(Context c, String v) { set(c, "dialog_left_action", v); }
    public static void setLeftButtonClickListenerReceiver(Context c, String v) { set(c, "dialog_left_receiver", v); }
    public static void setRightButtonText(Context c, String v) { set(c, "dialog_right_text", v); }
    public static void setRightButtonTextColor(Context c, String v) { set(c, "dialog_right_color", v); }
    public static void setRightButtonTextSize(Context c, int v) { set(c, "dialog_right_size", v); }
    public static void setRightButtonBackgroundColor(Context c, String v) { set(c, "dialog_right_background", v); }
    public static void setRightButtonClickListenerAction(Context c, String v) { set(c, "dialog_right_action", v); }
    public static void setRightButtonClickListenerReceiver(Context c, String v) { set(c, "dialog_right_receiver", v); }

    // helpers

    /** The pending read list (prefs "read_list"). */
    public static JSONArray getReadMsgBatchListToPrefs(Context c) {
        // Uses the fixed key "read_list"; the keyed overload below does the work.
        return getReadMsgBatchListToPrefs(c, "read_list");
    }

    /** A JSON array kept in prefs under the key; empty when unset or unreadable. */
    public static JSONArray getReadMsgBatchListToPrefs(Context c, String key) {
        try {
            // Prefs.getString gives "" for a missing key, and new JSONArray rejects "". So an
            // unset key and corrupt text both land in the catch and yield an empty array.
            return new JSONArray(new Prefs(c).getString(key));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Appends one item to the JSON array kept in prefs under the key. */
    public static void addReadMsgBatchListToPrefs(Context c, String key, JSONObject item) {
        // Reads the array, appends the item and writes the whole array back. For example, stored
        // [{"id":1}] plus {"id":2} becomes [{"id":1},{"id":2}]. A corrupt stored value is replaced
        // by a one-item array, since the read returns empty.
        JSONArray list = getReadMsgBatchListToPrefs(c, key);
        list.put(item);
        new Prefs(c).putString(key, list.toString());
    }

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is flattened to a string with optString: a number 5 becomes "5", and a
            // nested object or array becomes its JSON text, so receivers must read entries with
            // getString.
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    /** The script appended to H/L message bodies. The SDK ships none here. */
    public static String loadJsScript() {
        // Always returns the empty string, so callers that append it add nothing.
        return "";
    }

    public static boolean isDeclaredBroadcastReceiver(Context c, String className) {
        try {
            // Lists the receivers declared in this app's own manifest; receivers is null when none
            // are declared, which leaves the answer false.
            ActivityInfo[] receivers = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers != null) {
                for (ActivityInfo receiver : receivers) {
                    // Compares exactly with ActivityInfo.name, which the package manager gives
                    // fully qualified, so the argument must be a full class name as
                    // Class.getName() produces.
                    if (className.equals(receiver.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is of this app's own package; if it throws NameNotFoundException, the
            // error is logged and the answer is false.
            CLog.e(e.getMessage());
        }
        return false;
    }
}
