/*
 * Runs every API call through one shared instance. call checks the licence and lock flags, the
 * path, the params and the appUserId, wraps the body as form field d, and queues a Volley POST on
 * QueueManager's queue. A reply goes to onReply, which may write a log row before parsing. Every
 * local or network failure goes to fail instead.
 */
package com.drataro.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.db.PMSDB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the SDK's API calls: a POST to the server URL plus the path, with one form field "d". For
 * deviceCert.m "d" is the request JSON; for every other call it is {"id": appUserId, "data": JSON},
 * so the server knows the device. The reply is JSON with "code" ("000" = success) and "msg".
 * Local failures answer with the same codes as the twin SDK: 901 no device cert yet, 902 network,
 * 903 no reply, 904 no path, 905 no params, 906 licence pending, 907 licence expired or SDK halted.
 */
public class APIManager {
    public interface APICallback {
        void response(String code, JSONObject data);
    }

    private static APIManager instance;
    private Context context;

    /**
     * Keeps one instance but stores the application context of the latest caller, so every later
     * call uses that context.
     */
    public static synchronized APIManager getInstance(Context context) {
        if (instance == null) {
            instance = new APIManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The first check that fails decides the code, so an expired or halted SDK answers 907 before
     * the pending, path or params checks run.
     */
    public void call(final String path, final JSONObject params, final APICallback callback) {
        try {
            if ("E".equals(PMSUtil.getLicenseFlag(context)) || "Y".equals(PMSUtil.getSDKLockFlag(context))) {
                fail(callback, "907", "SDK License Expired");
                return;
            }
            // While the licence is pending, only deviceCert.m gets through; every other path
            // answers 906.
            if ("P".equals(PMSUtil.getLicenseFlag(context)) && !"deviceCert.m".equals(path)) {
                fail(callback, "906", "SDK License Pending");
                return;
            }
            if (TextUtils.isEmpty(path)) {
                fail(callback, "904", "url is null");
                return;
            }
            if (params == null) {
                fail(callback, "905", "params are null");
                return;
            }
            final String body;
            // deviceCert.m goes out bare because it needs no appUserId; every other call needs the
            // stored appUserId, or it answers 901.
            if ("deviceCert.m".equals(path)) {
                body = params.toString();
            } else {
                String appUserId = PMSUtil.getAppUserId(context);
                if (TextUtils.isEmpty(appUserId)) {
                    fail(callback, "901", "appUserId is null, have to call deviceCert before");
                    return;
                }
                body = new JSONObject().put("id", appUserId).put("data", params).toString();
            }
            CLog.i("API:request=" + path + " " + params);

            // The path is appended to the stored server URL as it is; a Volley error answers 902
            // with getVolleyErrorMessage's text.
            StringRequest request = new StringRequest(Request.Method.POST, PMSUtil.getServerUrl(context) + path,
                    reply -> onReply(path, params, reply, callback),
                    error -> fail(callback, "902", getVolleyErrorMessage(error))) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> form = new HashMap<>();
                    form.put("d", body);
                    return form;
                }
            };
            // Timeout, retry count and backoff are read from the stored settings at each call.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(PMSUtil.getNetworkTimeout(context),
                    PMSUtil.getNetworkRetryCount(context), PMSUtil.getNetworkBackoffMultiplier(context)));
            QueueManager.getInstance().getRequestQueueForApplication().add(request);
        } catch (Exception e) {
            // A failed JSON put or a failed queue setup ends here with code 902 and the
            // exception's message.
            fail(callback, "902", e.getMessage());
        }
    }

    private void onReply(String path, JSONObject params, String reply, APICallback callback) {
        if (TextUtils.isEmpty(reply)) {
            fail(callback, "903", "not response");
            return;
        }
        CLog.i("API:result=" + path + " " + reply);
        // collectLog.m itself is not logged, so log uploads do not log themselves.
        if ("Y".equals(DataKeyUtil.getDBKey(context, "api_log_flag")) && !"collectLog.m".equals(path)) {
            // getNowDate's yyyyMMddHHmmss is split so that its first 8 digits are the day and its
            // last 6 are the time. The path loses its last two characters, so readMsg.m is stored
            // as readMsg.
            Logs log = new Logs();
            log.logFlag = "A";
            String now = DateUtil.getNowDate();
            log.date = now.substring(0, 8);
            log.time = now.substring(8);
            log.api = path.substring(0, path.length() - 2);
            log.param = params.toString();
            log.result = reply;
            PMSDB.getInstance(context).insertLog(log);
        }
        try {
            // A reply that is not JSON, or that has no code, throws and answers 903.
            JSONObject result = new JSONObject(reply);
            if (callback != null) {
                callback.response(result.getString("code"), result);
            }
        } catch (Exception e) {
            fail(callback, "903", e.getMessage());
        }
    }

    /**
     * The callback gets the code twice: as the first argument and inside a JSON holding only code
     * and msg.
     */
    private static void fail(APICallback callback, String code, String msg) {
        CLog.e("API:" + code + " " + msg);
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", code).put("msg", msg);
            } catch (Exception ignored) {
            }
            callback.response(code, result);
        }
    }

    /** An HTTP status when there is one, else the cause. */
    public String getVolleyErrorMessage(VolleyError error) {
        // For example, a 500 reply reads "[http] status code(500)". With no response, the cause
        // follows "[volley]", or the error itself when no cause is set.
        if (error.networkResponse != null) {
            return "[http] status code(" + error.networkResponse.statusCode + ")";
        }
        return "[volley] " + (error.getCause() != null ? error.getCause() : error);
    }
}
