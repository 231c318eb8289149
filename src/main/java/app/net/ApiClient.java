/*
 * Sends encrypted POST requests to the configured API server and turns each reply or failure into
 * one callback with a code and a JSON body. request() resolves the base URL and calls
 * sendRequest(), which checks license flags, connectivity and device-cert status, encrypts the
 * parameters and queues a ParamStringRequest on the shared Volley queue. Replies come back through
 * ApiSuccessListener or ApiErrorListener into handleResponse(), which decrypts, records the
 * exchange, enforces a 30-minute session window and reports the result. In handleResponse, code
 * 901 starts a device certification whose DeviceCertCallback re-runs request(). The singleton
 * keeps per-request state in loggingEnabled, requestRecord, lastParams and lastRequestTime, so
 * each call overwrites the previous call's values.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.internal.measurement.m1;
import com.tms.sdk.api.APIException;

import app.log.ApiLogRecord;
import app.message.PushLogManager;
import app.prefs.Logger;
import app.prefs.PrefStore;
import app.prefs.PushUtil;
import app.prefs.StringUtil2;
import app.security.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서버 request 요청 및 응답에 대한 처리 클래스
 */
public final class ApiClient {
    /**
     * The first getInstance call creates this with that caller's Context; later calls return the
     * same object and ignore their argument.
     */
    public static ApiClient instance = null;

    /**
     * Device-cert status re-read from preferences on each sendRequest; a request is sent directly
     * only when this equals devicecert_complete or the URL is exempt.
     */
    public String status;
    public final QueueHolder queueHolder;
    /**
     * Reused for every request: sendRequest fills date, time, type, path and params, and
     * handleResponse adds the response before passing it to insertLog.
     */
    public final ApiLogRecord requestRecord = new ApiLogRecord(0);
    public final Context context;
    public final m1 analytics;
    public final PrefStore prefs;
    /**
     * Set by each sendRequest and read by handleResponse; with several requests in flight it
     * reflects the most recently sent one, not necessarily the one being answered.
     */
    public Boolean loggingEnabled = false;

    /**
     * Encrypted body and send time of the last request that passed the duplicate check; both are
     * updated only while duplicate prevention is on.
     */
    public String lastParams = "";
    public long lastRequestTime = 0L;

    public static ApiClient getInstance(final Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public ApiClient(final Context context) {
        this.context = context;
        prefs = new PrefStore(context);
        requestRecord.date = "";
        requestRecord.time = "";
        requestRecord.type = "";
        requestRecord.path = "";
        requestRecord.params = "";
        requestRecord.response = "";
        requestRecord.errorMessage = "";

        analytics = m1.getDatabase(context);

        // Reading this static field initialises RequestQueueHolder, which builds and starts the
        // queue before the value is returned.
        queueHolder = RequestQueueHolder.queueHolder;
    }

    /**
     * 저장된 서버 url로 요청을 보낸다.
     *
     * @param url
     * @param params
     * @param callback
     * @throws JSONException
     */
    public final synchronized void request(final String url, final JSONObject params
            , final ApiCallback callback) throws JSONException {

        RequestQueue requestQueue = queueHolder.queue;
        // A stored server_url wins; when it is empty, the api_server_url property is used, and any
        // lookup failure leaves an empty base so only the path is requested.
        String apiServerUrl = null;

        try {
            apiServerUrl = PushUtil.getDataValue(context, "server_url");
            if (TextUtils.isEmpty(apiServerUrl)) {
                apiServerUrl = PushUtil.getTmsProperty(context, "api_server_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiServerUrl = "";
        }

        sendRequest(url, apiServerUrl, params, requestQueue, callback);
    }

    /**
     * Runs the checks in a fixed order, then queues the request, starts device certification, or
     * drops a duplicate. Every exception thrown inside ends in one callback carrying its code, or
     * 902 with the exception message for anything that is not an APIException.
     */
    public final synchronized void sendRequest(final String url, final String apiServerUrl
            , final JSONObject params, final RequestQueue requestQueue, final ApiCallback callback) throws JSONException {

        JSONObject errorResult;
        String resultCode;
        String resultMsg;

        Logger.info("API:request=" + url);

        try {

            // An expired license (E) or a lock flag of Y blocks every URL with 907 before any
            // logging or network check.
            if ("E".equals(PushUtil.getDataValue(context, "license_flag")) ||
                    "Y".equals(PushUtil.getDataValue(context, "sdk_lock_flag"))) {
                throw new APIException("907", "SDK License Expired");

            } else if ("P".equals(PushUtil.getDataValue(context, "license_flag"))) {

                // With license pending (P), only deviceCert.m may pass, and only when
                // isDateAfter(license_yesterday, today) returns true; an exception in that
                // comparison leaves the flag false and gives 906. On passing, today becomes the
                // new stored reference date.
                boolean greater1DayForLicensePending = false;
                String strLicensePendingTime = PushUtil.getDataValue(context, "license_yesterday");
                String strToday = PushUtil.getCurrentDate();

                try {
                    greater1DayForLicensePending
                            = PushUtil.isDateAfter(strLicensePendingTime, strToday);
                } catch (Exception e) {

                }

                if ("deviceCert.m".equals(url) && greater1DayForLicensePending) {
                    PushUtil.saveDataValue(
                            context,
                            "license_yesterday",
                            strToday
                    );
                } else {
                    throw new APIException("906", "SDK License Pending");
                }
            }

            // collectLog 요청은 api 로그를 남기지 않는다.
            if ("collectLog.m".equals(url)) {
                loggingEnabled = false;

            } else {
                loggingEnabled = true;
            }

            if (loggingEnabled) {
                requestRecord.date = PushUtil.getCurrentDate();
                requestRecord.time = PushUtil.getCurrentTime();
                requestRecord.type = "A";
                // Drops the last two characters, e.g. deviceCert.m becomes deviceCert.
                requestRecord.path = url != null ? url.substring(0, url.length() - 2) : "";
                requestRecord.params = params != null ? params.toString() : "";
            }

            // Fails with 902 only when neither Wi-Fi nor mobile is connected or connecting.
            if (!((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()
                    && !((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {

                throw new APIException("902", "network not available");
            }

            if (url == null || "".equals(url)) {
                throw new APIException("904", "url is null");
            }

            Logger.debug(" SERVER_URL + url = " + apiServerUrl + url);

            SharedPreferences pref;
            pref = this.context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS);
            pref.edit();
            String certStatus = "";
            try {
                certStatus = pref.getString("pref_devicecert_status", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A read failure leaves this empty, which counts as not certified.
            status = certStatus;

            //DeviceCert, Log 요청시, DeviceCert status 관련 처리 확인 없이 통과 시킨다.
            if (!"deviceCert.m".equals(url)
                    && !"collectLog.m".equals(url)
                    && !"devicecert_complete".equals(status)
            ) {
                // Any other URL is not sent while the device is uncertified: status becomes
                // devicecert_progress, and a mode-0 DeviceCertCallback re-enters request() with
                // the same url, params and callback once certification succeeds.
                Logger.debug(" DeviceCert Status -> " + status);
                PushUtil.saveDeviceCertStatus(context, "devicecert_progress");

                PushLogManager pushLogManager = new PushLogManager(context);

                ApiCallback certCallback = new DeviceCertCallback(this, url, params, callback, 0);

                pushLogManager.requestDeviceCert(certCallback);
            } else {

                // parameter null 처리
                if (params == null || "".equals(params.toString())) {
                    // Reported through the catch below as code 905; no request is queued.
                    throw new APIException("905", "params are null");
                }

                Logger.debug(" params(json) = " + params.toString());


                // A missing app_user_id or enc_key throws 901 here, which goes straight to the
                // callback without starting certification.
                String encryptedParam = encryptParams(url, params.toString());

                Logger.debug(" encryptedParam:" + encryptedParam);

                // 중복 요청 방지 설정
                String networkPreventDuplicatedRequestEnabled
                        = PushUtil.getDataValue(context, "networkPreventDuplicatedRequestEnabled");

                // Prevention is on only for the exact value Y.
                boolean propNetworkPreventDuplicatedRequest = !TextUtils.isEmpty(networkPreventDuplicatedRequestEnabled) &&
                        "Y".equals(networkPreventDuplicatedRequestEnabled);

                if (propNetworkPreventDuplicatedRequest) {
                    // A duplicate returns silently: no request is queued and the callback is never
                    // called.
                    if (isDuplicateRequest(encryptedParam)) {
                        return;
                    }

                    // Recorded only for requests that pass the check, so the window always runs
                    // from the last copy actually sent.
                    lastParams = encryptedParam;
                    lastRequestTime = System.currentTimeMillis();
                }

                // Both listeners carry the plain params and callback so handleResponse can restart
                // the same call after re-certification.
                ParamStringRequest request = new ParamStringRequest(
                        apiServerUrl + url,
                        new ApiSuccessListener(this, url, params, callback),
                        new ApiErrorListener(this, url, params, callback),
                        encryptedParam
                );


                // Timeout, retry count and backoff multiplier come from stored settings.
                request.setShouldCache(false);
                request.setRetryPolicy(
                        new DefaultRetryPolicy(
                                PushUtil.getNetworkTimeout(context),
                                PushUtil.getNetworkRetryCount(context),
                                PushUtil.getNetworkBackoffMultiplier(context)));

                requestQueue.add(request);
            }

        } catch (Exception e) {

            // 에러처리 시작
            resultCode = "902";
            resultMsg = e.getMessage();
            if (e instanceof APIException) {
                resultCode = ((APIException) e).resultCode;
                resultMsg = ((APIException) e).resultMsg;
            }

            errorResult = new JSONObject();
            errorResult.put("code", resultCode);
            errorResult.put("msg", resultMsg);

            Logger.error(resultMsg);
            if (callback != null) {
                callback.response(resultCode, errorResult);
            }
        }
    }

    /**
     * 요청 파라미터 암호화
     *
     * @param url
     * @param params
     * @return String
     * @throws APIException
     * @throws JSONException
     */
    public final String encryptParams(final String url, final String params) throws APIException, JSONException {

        // Matches any url containing deviceCert.m; that call is encrypted once with the key from
        // decodeLookupString.
        if (url.indexOf("deviceCert.m") > -1) {
            return CryptoUtil.encrypt(
                    params,
                    PushUtil.decodeLookupString());
        } else {
            // Other URLs first decrypt the stored enc_key with that same key and also need
            // app_user_id; if either is missing, the result is 901.
            JSONObject userParam = new JSONObject();
            String appUserId = PushUtil.getDataValue(context, "app_user_id");
            String encKey = CryptoUtil.decrypt(
                    PushUtil.getDataValue(context, "enc_key"),
                    PushUtil.decodeLookupString());

            String[] required = {appUserId, encKey};
            for (String value : required) {
                if (StringUtil2.isNull(value)) {
                    throw new APIException("901", "appUserId or encKey is null, have to call deviceCert before");
                }
            }

            // Two layers with encKey: params are encrypted into data, then the whole object
            // holding id and data is encrypted again.
            userParam.put("id", appUserId);
            userParam.put("data", CryptoUtil.encrypt(params, encKey));

            return CryptoUtil.encrypt(userParam.toString(), encKey);
        }
    }

    /**
     * handle response
     *
     * @param apiClient ApiClient
     * @param url       String
     * @param result    String
     * @param params    JSONObject
     * @param callback  ApiCallback
     */
    public static void handleResponse(final ApiClient apiClient
            , final String url, final String result, final JSONObject params, final ApiCallback callback) {

        // Shared end point for both listeners, so transport errors go through the same logging,
        // session and timestamp steps as server replies before being reported.
        JSONObject resultJson = null;
        String resultCode = null;
        String resultMsg;
        long diffTime;

        try {

            // An empty reply gives 903 while resultJson is still null, so the catch builds the
            // body from the exception.
            if (result == null || "".equals(result)) {
                throw new APIException("903", "not response");
            }

            Logger.debug(" result:" + result);

            String decryptedString = result;

            // JSON 형식이 아니면 암호화된 응답으로 보고 복호화한다.
            try {
                // Text that parses as a JSON object or array, including the error listener's
                // wrapper, is used as-is. Anything else is decrypted with the lookup key for
                // deviceCert.m or with the stored enc_key otherwise. A failed or null decryption
                // keeps the raw text, which then fails the JSONObject parse below, as does a JSON
                // array.
                try {
                    new JSONObject(result);
                } catch (JSONException e) {
                    try {
                        new JSONArray(result);
                    } catch (JSONException ex) {
                        String decrypted = CryptoUtil.decrypt(result,
                                url.indexOf("deviceCert.m") > -1
                                        ? PushUtil.decodeLookupString()
                                        : CryptoUtil.decrypt(
                                                PushUtil.getDataValue(apiClient.context, "enc_key"),
                                                PushUtil.decodeLookupString()));
                        if (decrypted != null) {
                            decryptedString = decrypted;
                        }
                    }
                }
            } catch (Exception e) {
                // 복호화에 실패하면 원문을 그대로 사용한다.
            }

            Logger.debug(" result decrypted String:" + decryptedString);

            // loggingEnabled belongs to the latest sendRequest, which may not be the request this
            // reply answers.
            if (apiClient.loggingEnabled) {
                apiClient.requestRecord.response = decryptedString;
                if ("Y".equals(
                        PushUtil.getDataValue(
                                apiClient.context,
                                "api_log_flag"))) {
                    apiClient.analytics.insertLog(apiClient.requestRecord);
                }
            }

            long now = System.currentTimeMillis();

            int pathPos = url.indexOf("deviceCert.m");

            /*
             * 마지막 요청 시각 확인
             * device cert 를 요청한 경우 이 값을 확인하지 않는다.
             */
            if (pathPos < 0) {
                // Session window: a non-deviceCert reply more than 1800000 ms (30 minutes) after
                // the stored pref_last_api_time is rejected with 901, which restarts certification
                // below. E.g. with a stored time of 1000000 and now at 2900000, 1000000 + 1800000
                // = 2800000 < 2900000, so the session has expired. An empty or non-numeric stored
                // time makes parseLong throw a non-API exception instead.
                String lastRequestTime;
                try {
                    lastRequestTime = apiClient.prefs.prefs.getString("pref_last_api_time", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    lastRequestTime = "";
                }
                long timeLong = Long.parseLong(lastRequestTime);
                // session expiration check
                diffTime = now - timeLong;
                Logger.info(" diffTime:" + diffTime);

                if ((timeLong + 1800000L) < now) {
                    throw new APIException("901", "expired session");
                }
            }

            // The timestamp is refreshed whenever the checks above pass, before the body's code is
            // inspected, so error replies such as 902 also extend the session.
            String nowString = "" + now;
            SharedPreferences.Editor editor = apiClient.prefs.editor;
            if (nowString == null) {
                Logger.error("[Prefs] value cannot be null");
            } else {
                try {
                    editor.putString("pref_last_api_time", nowString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editor.commit();
            }

            // Both code and msg are required; a body without them throws JSONException after
            // resultJson is set, so the callback gets a null code with the parsed body.
            resultJson = new JSONObject(decryptedString);
            resultCode = resultJson.getString("code");

            resultMsg = resultJson.getString("msg");

            // Only 000 counts as success; any other code is rethrown with the server's msg, and
            // because resultJson is already set, the caller receives the full server body.
            if ("000".equals(resultCode)) {
                Logger.info("API:success");
                if (callback != null) {
                    callback.response(resultCode, resultJson);
                }
            } else {
                throw new APIException(resultCode, resultMsg);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            // 901, from the server or the session check, is not reported: status becomes
            // devicecert_pending, and a mode-1 DeviceCertCallback repeats the request only if
            // certification succeeds, so after a failed certification the caller gets no callback.
            if (e instanceof APIException
                    && "901".equals(((APIException) e).resultCode)) {
                // deviceCert
                PushUtil.saveDeviceCertStatus(apiClient.context, "devicecert_pending");

                PushLogManager pushLogManager = new PushLogManager(apiClient.context);

                ApiCallback certCallback = new DeviceCertCallback(apiClient, url, params, callback, 1);

                pushLogManager.requestDeviceCert(certCallback);


            } else {
                // A code and msg body is built only when the APIException came before the reply
                // was parsed.
                if (resultJson == null && e instanceof APIException) {
                    resultCode = ((APIException) e).resultCode;
                    resultJson = new JSONObject();
                    try {
                        resultJson.put("code", resultCode);
                        resultJson.put("msg", ((APIException) e).resultMsg);
                    } catch (JSONException ignored) {
                    }
                }
                if (callback != null) {
                    // Code and body are still null if a non-API failure came before parsing; an
                    // empty body gives 903 with its message.
                    callback.response(resultCode, resultJson);
                }

            }
        }
    }

    /**
     * description of error
     *
     * @param error VolleyError
     * @return String
     */
    public static String describeError(final VolleyError error) {
        // The HTTP status takes priority when a response arrived, e.g. a 500 reply gives "[http]
        // status code(500)"; otherwise the cause's text is used, then the error's own text.
        String msg;
        if (error.networkResponse != null) {
            msg = "[http] status code(" + error.networkResponse.statusCode + ")";
        } else {
            if (error.getCause() != null) {
                msg = "[volley] " + error.getCause().toString();
            } else if (error.toString() != null) {
                msg = "[volley] " + error.toString();
            } else {
                msg = "[volley] undefined error";
            }
        }

        return msg;
    }


    // 같은 파라미터의 요청이 최소 간격 안에 다시 들어오면 막는다.
    public final boolean isDuplicateRequest(final String encryptedParams) {
        // Nothing counts as a duplicate until a previous request has been recorded.
        if (TextUtils.isEmpty(lastParams)) {
            return false;
        }
        if (lastRequestTime == 0L) {
            return false;
        }
        if (!lastParams.equals(encryptedParams)) {
            return false;
        }

        // The minimum gap in ms comes from networkPreventDuplicatedRequestMinimumInterval, with
        // 500 as the default, and the boundary itself counts as a duplicate: e.g. the same body
        // resent after 500 ms is blocked, but after 501 ms it is sent. A non-numeric setting
        // throws, which sendRequest reports as 902.
        long interval = System.currentTimeMillis() - lastRequestTime;
        String preventDuplicatedRequestMinimumInterval =
                PushUtil.getDataValue(
                        context,
                        "networkPreventDuplicatedRequestMinimumInterval"
                );

        long minimumInterval = 500;
        if (!TextUtils.isEmpty(preventDuplicatedRequestMinimumInterval)) {
            minimumInterval = Integer.parseInt(preventDuplicatedRequestMinimumInterval);
        }

        if (interval <= minimumInterval) {
            Logger.error("DuplicatedRequest is prevented. interval: " + interval + ". preventDuplicatedRequestMinimumInterval: " + minimumInterval);
            return true;
        }

        return false;
    }
}
