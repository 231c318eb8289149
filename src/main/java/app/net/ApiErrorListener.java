/*
 * Converts a Volley failure into a plain JSON body with code 902 and a message from describeError,
 * then hands it to handleResponse as if the server had replied, so session, logging and timestamp
 * handling stay in one place.
 */
package app.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 서버에 요청을 보냈을때 에러가 발생한 경우 EventListener
 */
public final class ApiErrorListener implements Response.ErrorListener {
    public final ApiClient apiClient;
    public final String url;
    public final JSONObject params;
    public final ApiCallback callback;

    public ApiErrorListener(final ApiClient apiClient, final String url
            , final JSONObject params, final ApiCallback callback) {
        this.apiClient = apiClient;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        try {
            // 에러객체를 json으로 생성하여, response handler로 전송
            JSONObject errorResult = new JSONObject();
            errorResult.put("code", "902");
            errorResult.put("msg", ApiClient.describeError(error));
            // An exception while building or handling the body is only printed, so in that case
            // the callback is not called.
            ApiClient.handleResponse(apiClient, url, errorResult.toString(), params, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
