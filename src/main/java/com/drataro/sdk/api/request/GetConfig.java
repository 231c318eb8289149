/*
 * Refreshes the message, notification and private flags by calling the "deviceCert.m" endpoint
 * with the same device details DeviceCert sends, but without its other side effects.
 * requiredResultProc stores each flag present in a "000" response and keeps it in an instance
 * field, which the Callback wrapper then hands to the caller.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfig extends BaseRequest {
    public interface Callback {
        void response(APIResult apiResult, String msgFlag, String notiFlag, String privateFlag);
    }

    /**
     * Per-instance results of the latest response. They stay "" when the response lacks a flag or
     * the code is not "000".
     */
    private String mMsgFlag = "";
    private String mNotiFlag = "";
    private String mPrivateFlag = "";

    public GetConfig(Context context) {
        super(context);
    }

    /**
     * The fields are cleared first so values from an earlier request on this instance are not
     * reported again.
     */
    public void request(final Callback apiCallback){
        mMsgFlag = "";
        mNotiFlag = "";
        mPrivateFlag = "";

        // The fields can be read here because the inner callback in the overload below runs
        // requiredResultProc before calling this one, so they already hold the new flags.
        request(new APIManager.APICallback() {
            @Override
            public void response(String resultCode, JSONObject resultData) {
                if(apiCallback == null){
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(resultCode, parseResponseMsg(resultData), resultData), mMsgFlag, mNotiFlag, mPrivateFlag);
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request(final APIManager.APICallback apiCallback) {
        try {
            apiManager.call(
                    "deviceCert.m",
                    getParam(),
                    new APIManager.APICallback() {
                        @Override
                        public void response(String resultCode, JSONObject resultData) {
                            if ("000".equals(resultCode)) {
                                // A failure inside requiredResultProc is printed, and the caller
                                // is still called with whatever flags were stored before the
                                // error.
                                requiredResultProc(resultData);
                            }

                            if (apiCallback != null) {
                                apiCallback.response(resultCode, resultData);
                            }
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each flag is read only when present, so an absent flag leaves both the stored key and the
     * field unchanged.
     */
    private boolean requiredResultProc(JSONObject resultData) {
        try {
            if (resultData.has("msgFlag")) {
                mMsgFlag = resultData.getString("msgFlag");
                DataKeyUtil.setDBKey(mContext, "msg_flag", mMsgFlag);
            }

            if (resultData.has("notiFlag")) {
                mNotiFlag = resultData.getString("notiFlag");
                DataKeyUtil.setDBKey(mContext, "noti_flag", mNotiFlag);
            }

            if (resultData.has("privateFlag")) {
                mPrivateFlag = resultData.getString("privateFlag");
                DataKeyUtil.setDBKey(mContext, "private_flag", mPrivateFlag);
            }

            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    public JSONObject getParam() {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("appKey", PMSUtil.getApplicationKey(mContext));
            params.put("uuid", PMSUtil.getUUID(mContext));
            // The push token here is read directly from the "baidu_channel_id" key.
            params.put("pushToken", DataKeyUtil.getDBKey(mContext, "baidu_channel_id"));
            params.put("custId", PMSUtil.getCustId(mContext));
            params.put("appVer", PhoneState.getAppVersion(mContext));
            params.put("sdkVer", "3.2.20");
            params.put("os", "A");
            params.put("osVer", PhoneState.getOsVersion());
            params.put("device", PhoneState.getDeviceName());
            params.put("sessCnt", "1");
        } catch (JSONException exception) {
            exception.printStackTrace();
            params = null;
        }
        return params;
    }
}
