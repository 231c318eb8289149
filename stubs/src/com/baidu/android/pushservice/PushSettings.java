// Stand-in for the Baidu push SDK (not served by any registry here): only the members the app calls.
package com.baidu.android.pushservice;

public final class PushSettings {
    public static boolean debugMode;

    public static void enableDebugMode(boolean enabled) {
        debugMode = enabled;
    }
}
