package com.drataro.sdk.api;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.drataro.sdk.common.util.PMSUtil;

/** Starts, resumes and asks the Baidu push service with the stored Baidu API key. */
public class BaiduAPICall {
    public static void baiduStartWork(Context context) {
        PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, PMSUtil.getBaiduAPIKey(context));
    }

    public static void baiduResumeWork(Context context) {
        PushManager.resumeWork(context);
    }

    public static boolean isBaiduPushEnabled(Context context) {
        return PushManager.isPushEnabled(context);
    }
}
