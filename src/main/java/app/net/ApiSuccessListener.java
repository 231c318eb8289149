/*
 * Passes the raw Volley response string, together with the url, plain params and callback captured
 * at send time, to handleResponse, which does all decryption, checks and callback delivery.
 */
package app.net;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 서버에 요청을 보내고 성공 응답을 받았을때의 이벤트리스너
 */
public final class ApiSuccessListener implements Response.Listener<String> {
    public final ApiClient apiClient;
    public final String url;
    public final JSONObject params;
    public final ApiCallback callback;

    public ApiSuccessListener(final ApiClient apiClient, final String url
            , final JSONObject params, final ApiCallback callback) {
        this.apiClient = apiClient;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void onResponse(final String result) {
        ApiClient.handleResponse(apiClient, url, result, params, callback);
    }
}
