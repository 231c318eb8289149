/*
 * Sends a batch of click records to the "clickMsg.m" endpoint as a JSON object holding one
 * "clicks" array. The Callback overload wraps the raw result code and data in an APIResult, while
 * the APICallback overload makes the call and passes the raw pair on after the "000"
 * post-processing step.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.common.util.CLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickMsg extends BaseRequest {
    public interface Callback {
        void response(APIResult apiResult);
    }

    public ClickMsg(Context context) {
        super(context);
    }

    /**
     * Adapter from the raw APICallback to Callback. A null callback only logs a warning, and any
     * exception thrown while building the APIResult or inside the caller's callback is logged
     * rather than propagated.
     */
    public void request(JSONArray clickArray, final Callback apiCallback) {
        request(clickArray, new APIManager.APICallback() {
            @Override
            public void response(String resultCode, JSONObject resultData) {
                if(apiCallback == null){
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(resultCode, parseResponseMsg(resultData), resultData));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }


    /**
     * The caller's callback is invoked for every result code, not only "000". An exception thrown
     * while setting up the call is only logged, and no result code is reported back from here.
     */
    public void request(JSONArray clickArray, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call(
                    "clickMsg.m",
                    getParam(clickArray),
                    new APIManager.APICallback() {
                        @Override
                        public void response(String resultCode, JSONObject resultData) {
                            if ("000".equals(resultCode)) {
                                requiredResultProc(resultData);
                            }

                            if (apiCallback != null) {
                                apiCallback.response(resultCode, resultData);
                            }
                        }
                    });
        } catch (Exception exception) {
            CLog.e(exception.toString());
        }
    }

    private boolean requiredResultProc(JSONObject resultData) {

        return true;
    }

    /**
     * Returns null if building the object throws, and that null is passed straight to
     * apiManager.call.
     */
    public JSONObject getParam(JSONArray clickArray) {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("clicks", clickArray);
        } catch (Exception exception) {
            CLog.e(exception.toString());
            params = null;
        }

        return params;
    }
}
