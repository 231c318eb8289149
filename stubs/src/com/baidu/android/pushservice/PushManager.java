// Stand-in for the Baidu push SDK (not served by any registry here): only the members the app calls. There is no Baidu push service on this machine, so no channel is ever bound; the stand-in keeps whether the app started or resumed the service and which vendor proxies it enabled.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
    public static String apiKey;
    public static boolean started;
    public static final java.util.Set<String> proxies = new java.util.HashSet<>();

    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
        started = true;
    }

    public static void resumeWork(Context context) {
        started = true;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    private static void proxy(String vendor, boolean enabled) {
        if (enabled) proxies.add(vendor); else proxies.remove(vendor);
    }

    public static void enableHuaweiProxy(Context context, boolean enabled) { proxy("huawei", enabled); }
    public static void enableMeizuProxy(Context context, boolean enabled, String appId, String appKey) { proxy("meizu", enabled); }
    public static void enableOppoProxy(Context context, boolean enabled, String appKey, String appSecret) { proxy("oppo", enabled); }
    public static void enableXiaomiProxy(Context context, boolean enabled, String appId, String appKey) { proxy("xiaomi", enabled); }
    public static void enableVivoProxy(Context context, boolean enabled) { proxy("vivo", enabled); }
}
