package app.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;

import tms.TmsPushManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The push SDK's settings and helpers: its key/value store (data values), the app's manifest
 * meta-data (TMS properties), dates in the server's formats and the notification options.
 */
public final class PushUtil {
    /** The data values. Not pref_tms, which holds the SDK's own state (cert status, read list, badge). */
    private static final String DATA = "tms_data";

    private PushUtil() {
    }

    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
    }

    /** The stored value, "" when there is none. */
    public static String getDataValue(Context context, String key) {
        String value = data(context).getString(key, "");
        return value == null ? "" : value;
    }

    /** Stores a value; null removes it. */
    public static void saveDataValue(Context context, String key, String value) {
        if (value == null) {
            data(context).edit().remove(key).commit();
        } else {
            data(context).edit().putString(key, value).commit();
        }
    }

    /** A meta-data value of the app's manifest, "" when absent. */
    public static String getTmsProperty(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getConfigValue(Context context, String key) {
        return getTmsProperty(context, key);
    }

    /** The key of the first request (deviceCert.m) that StartupStep stores from the app's configuration. */
    public static String decodeLookupString() {
        return getDataValue(TmsPushManager.context, "lookup_key");
    }

    public static void saveDeviceCertStatus(Context context, String status) {
        context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS).edit()
                .putString("pref_devicecert_status", status).commit();
    }

    /** The FCM token that FCMPushService stored. */
    public static String getRegistrationId(Context context) {
        return getDataValue(context, "registration_id");
    }

    /** The read receipts still to be sent (pref_tms read_list). */
    public static JSONArray getPendingReadMsgs(Context context) {
        String list = context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS).getString("read_list", "");
        try {
            return TextUtils.isEmpty(list) ? new JSONArray() : new JSONArray(list);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static String getMqttFlag(Context context) {
        return getDataValue(context, "mqtt_flag");
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static String getAppLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppName(Context context) {
        return getAppLabel(context);
    }

    /** Whether the app's manifest declares a receiver of that class name. */
    public static boolean hasReceiverNamed(Context context, String className) {
        try {
            context.getPackageManager().getReceiverInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isReceiverDeclared(Context context, Class<?> receiver) {
        return hasReceiverNamed(context, receiver.getName());
    }

    // ---- notification options (data values) ----

    public static String getClickActivityClass(Context context) {
        return getDataValue(context, "NotificationClickActivityClass");
    }

    public static String getClickActivityName(Context context) {
        return getClickActivityClass(context);
    }

    public static String getClickActivityAction(Context context) {
        return getDataValue(context, "NotificationClickActivityAction");
    }

    public static String getClickAction(Context context) {
        return getClickActivityAction(context);
    }

    /** A raw resource id of the notification sound, 0 for the default sound. */
    public static int getNotiSound(Context context) {
        String sound = getDataValue(context, "noti_sound");
        if (TextUtils.isEmpty(sound)) return 0;
        return context.getResources().getIdentifier(sound, "raw", context.getPackageName());
    }

    public static String getNotiContent(Context context) {
        return getDataValue(context, "TMS_NOTI_CONTENT");
    }

    private static boolean flag(Context context, String key, boolean byDefault) {
        String value = getDataValue(context, key);
        return TextUtils.isEmpty(value) ? byDefault : "Y".equals(value);
    }

    /** N cancels the shown notifications before a new one. */
    public static boolean isNotificationStackable(Context context) {
        return flag(context, "notification_stackable", true);
    }

    public static boolean isBigTextMode(Context context) {
        return flag(context, "notification_big_text_mode", false);
    }

    public static boolean isExpandedViewEnabled(Context context) {
        return flag(context, "notification_expanded_view_enabled", true);
    }

    public static boolean isLargeIconEnabled(Context context) {
        return flag(context, "notification_large_icon_enabled", false);
    }

    public static boolean useImageAsLargeIcon(Context context) {
        return flag(context, "notification_image_as_large_icon", false);
    }

    public static boolean isLargeIconWhenExpanded(Context context) {
        return flag(context, "notification_large_icon_when_expanded", false);
    }

    public static boolean isThumbnailWhenExpanded(Context context) {
        return flag(context, "notification_thumbnail_when_expanded", false);
    }

    /** The thumbnail PushImageCacheListener saved (cache image/thumbnail.png), or null. */
    public static Bitmap getThumbnail(Context context) {
        File file = new File(context.getCacheDir(), "image/thumbnail.png");
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static Bitmap getCachedThumbnail(Context context) {
        return getThumbnail(context);
    }

    // ---- network options (data values) ----

    public static int getNetworkTimeout(Context context) {
        String value = getDataValue(context, "networkTimeout");
        return TextUtils.isEmpty(value) ? 10000 : Integer.parseInt(value);
    }

    public static int getNetworkRetryCount(Context context) {
        String value = getDataValue(context, "networkRetryCount");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public static float getNetworkBackoffMultiplier(Context context) {
        String value = getDataValue(context, "networkBackoffMultiplier");
        return TextUtils.isEmpty(value) ? 1f : Float.parseFloat(value);
    }

    // ---- dates in the server's formats ----

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + text);
        }
    }

    private static Date day(String yyyyMMdd) {
        return parse("yyyyMMdd", yyyyMMdd);
    }

    /** yyyyMMdd */
    public static String getCurrentDate() {
        return now("yyyyMMdd");
    }

    /** HHmmss */
    public static String getCurrentTime() {
        return now("HHmmss");
    }

    /** yyyyMMddHHmmss */
    public static String getCurrentDateTime() {
        return now("yyyyMMddHHmmss");
    }

    /** Whether the day now (yyyyMMdd) comes after the day before; throws IllegalArgumentException on a date that does not parse. */
    public static boolean isDateAfter(String before, String now) {
        return day(now).after(day(before));
    }

    /** The days from start to end, both counted: 20240101 to 20240102 gives 2. */
    public static long getDaysBetween(String start, String end) {
        return TimeUnit.MILLISECONDS.toDays(day(end).getTime() - day(start).getTime()) + 1;
    }

    public static String getNextDay(String yyyyMMdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day(yyyyMMdd));
        calendar.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /** The seconds from one time (HHmmss) to another on the given day. */
    public static long getSecondsBetween(String before, String now, String date) {
        return (parse("yyyyMMddHHmmss", date + now).getTime() - parse("yyyyMMddHHmmss", date + before).getTime()) / 1000;
    }

    /** Whether now lies in the window from start to end; an end before the start runs past midnight. */
    public static boolean isBetween(Date start, Date end, Date now) {
        if (end.before(start)) {
            return !now.before(start) || now.before(end);
        }
        return !now.before(start) && now.before(end);
    }
}
