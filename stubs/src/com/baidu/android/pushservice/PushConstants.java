// Stand-in for the Baidu push SDK (not served by any registry here): only the members the app calls.
package com.baidu.android.pushservice;

public final class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
