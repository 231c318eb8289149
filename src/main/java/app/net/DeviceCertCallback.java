/*
 * Receives the result of a device certification started by ApiClient. On code 000, it marks the
 * device devicecert_complete and re-runs the original request through request() with the stored
 * url, params and callback. Mode 0 also marks failures devicecert_fail and forwards the
 * certification result to the caller; any other mode does nothing on failure.
 */
package app.net;

import app.prefs.Logger;
import app.prefs.PushUtil;

import org.json.JSONObject;

/**
 * device certification 요청에 대한 콜백
 */
public final class DeviceCertCallback implements ApiCallback {
    /**
     * 0 : 요청 전 인증 (실패 시 callback 으로 결과 전달)
     * 1 : 세션 만료 후 재인증 (성공 시에만 재요청)
     */
    public final int mode;
    public final ApiClient apiClient;
    public final String url;
    public final JSONObject params;
    public final ApiCallback callback;

    public DeviceCertCallback(final ApiClient apiClient, final String url
            , final JSONObject params, final ApiCallback callback, final int mode) {
        this.mode = mode;
        this.apiClient = apiClient;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void response(final String resultCode, final JSONObject result) {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0:
                try {
                    if ("000".equals(resultCode)) {
                        PushUtil.saveDeviceCertStatus(apiClient.context, "devicecert_complete");
                        apiClient.request(url, params, callback);
                    } else {
                        PushUtil.saveDeviceCertStatus(apiClient.context, "devicecert_fail");
                        if (callback != null) {
                            callback.response(resultCode, result);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the re-run request are only logged; the caller's callback is
                    // not called for them.
                    Logger.error(e.getMessage());
                }
                break;
            default:
                try {
                    if ("000".equals(resultCode)) {
                        PushUtil.saveDeviceCertStatus(apiClient.context, "devicecert_complete");
                        apiClient.request(url, params, callback);
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
        }
    }
}
