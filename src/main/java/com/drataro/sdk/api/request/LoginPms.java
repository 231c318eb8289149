/*
 * Logs a customer id in through the "loginPms.m" endpoint and stores the message and notification
 * flags it returns. The raw overload saves the id as "cust_id" and clears local data for a new
 * customer before the call. On "000", requiredResultProc records the logged-in id and the flags,
 * which the Callback wrapper then passes on.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPms extends BaseRequest {
    public interface Callback {
        void response(APIResult apiResult, String msgFlag, String notiFlag);
    }

    /**
     * Set from the latest "000" response on this instance and reset at the start of each Callback
     * request; a missing flag stays "".
     */
    private String mMsgFlag = "";
    private String mNotiFlag = "";

    public LoginPms(Context context) {
        super(context);
    }

    public void request(String custId, Callback callback){
        request(custId, null, callback);
    }

    public void request(String custId, JSONObject userData, final Callback apiCallback){
        mMsgFlag = "";
        mNotiFlag = "";

        request(custId, userData, new APIManager.APICallback() {
            @Override
            public void response(String resultCode, JSONObject resultData) {
                if(apiCallback == null){
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(resultCode, parseResponseMsg(resultData), resultData), mMsgFlag, mNotiFlag);
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }


    public void request(String custId, JSONObject userData, final APIManager.APICallback apiCallback) {
        try {
            // The id is saved before the new-user check and the call, so it stays saved even if
            // the request later fails. A null custId throws by the equals call at the latest, and
            // no request is sent.
            DataKeyUtil.setDBKey(mContext, "cust_id", custId);

            // Same new-user rule as DeviceCert: data is wiped and "max_user_msg_id" is reset
            // whenever the id differs from "logined_cust_id".
            if (!custId.equals(DataKeyUtil.getDBKey(mContext, "logined_cust_id"))) {
                CLog.i("LoginPms:new user");
                mDB.deleteAll();
                DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");
            }

            apiManager.call(
                    "loginPms.m",
                    getParam(custId, userData),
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

    /**
     * The logged-in id comes from PMSUtil.getCustId and is skipped when empty. A JSONException
     * while reading the flags is printed, and true is still returned.
     */
    private boolean requiredResultProc(JSONObject resultData) {
        if (!StringUtil.isEmpty(PMSUtil.getCustId(mContext))) {
            DataKeyUtil.setDBKey(mContext, "logined_cust_id", PMSUtil.getCustId(mContext));
        }

        try {
            if (resultData.has("msgFlag")) {
                mMsgFlag = resultData.getString("msgFlag");
                DataKeyUtil.setDBKey(mContext, "msg_flag", mMsgFlag);
            }

            if (resultData.has("notiFlag")) {
                mNotiFlag = resultData.getString("notiFlag");
                DataKeyUtil.setDBKey(mContext, "noti_flag", mNotiFlag);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Holds only "custId" plus an optional "userData"; returns null on a JSONException.
     */
    public JSONObject getParam(String custId, JSONObject userData) {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("custId", custId);

            if(userData != null){
                params.put("userData", userData);
            }
        } catch (JSONException exception) {
            CLog.e(exception.toString());
            params = null;
        }

        return params;
    }
}
