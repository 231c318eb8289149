/*
 * Volley POST whose form body has a single field d holding the already-encrypted parameters; the
 * success and error listeners go straight to StringRequest.
 */
package app.net;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.prefs.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * volley를 사용한 http 요청 및 응답처리 클래스
 */
public final class ParamStringRequest extends StringRequest {
    public final String encryptedData;

    public ParamStringRequest(final String url, final ApiSuccessListener successListener,
                              final ApiErrorListener errorListener, final String encryptedData) {
        super(Request.Method.POST, url, successListener, errorListener);
        this.encryptedData = encryptedData;
    }

    @Override
    public final Map<String, String> getParams() {
        // Volley calls this when it builds the body, so the map is rebuilt and debug-logged on
        // each call.
        Map<String, String> params = new HashMap<>();
        params.put("d", encryptedData);
        Logger.debug(" params(map):" + params.toString());
        return params;
    }

}
