/*
 * Logs the user out of the message service. It first clears the stored customer id, the logged-in
 * id and the max user message id, and wipes the local message database. Then it calls the
 * "logoutPms.m" API. On a "000" reply, requiredResultProc copies msgFlag and notiFlag into the
 * fields and the key store. The Callback overload then passes those fields to the caller together
 * with an APIResult.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutPms extends BaseRequest {
    public interface Callback {
        void response(APIResult apiResult, String msgFlag, String notiFlag);
    }

    private String mMsgFlag;
    private String mNotiFlag;

    public void request(final Callback apiCallback) {
        // The flags are reset on every call, so a reply without msgFlag or notiFlag reports empty
        // strings rather than values left over from an earlier logout.
        mMsgFlag = "";
        mNotiFlag = "";

        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), mMsgFlag, mNotiFlag);
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request(final APIManager.APICallback apiCallback) {
        try {
            // cust_id 초기화
            PMSUtil.setCustId(mContext, "");
            DataKeyUtil.setDBKey(mContext, "logined_cust_id", "");
            DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");

            // DB 초기화
            mDB.deleteAll();

            // The local state was cleared before this call, so it stays cleared even when the
            // server call fails or throws.
            apiManager.call("logoutPms.m", new JSONObject(), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject params) {
                    if ("000".equals(code)) {
                        requiredResultProc(params);
                    }
                    // The caller is notified for every code, but the flags were only refreshed on
                    // "000".
                    if (apiCallback != null) {
                        apiCallback.response(code, params);
                    }
                }
            });
        } catch (Exception e) {
            CLog.e(e.toString());
        }
    }

    public LogoutPms(Context context) {
        super(context);
    }

    private boolean requiredResultProc(JSONObject returnData) {
        try {
            // msgFlag
            if (returnData.has("msgFlag")) {
                mMsgFlag = returnData.getString("msgFlag");
                DataKeyUtil.setDBKey(mContext, "msg_flag", mMsgFlag);
            }

            // notiFlag
            if (returnData.has("notiFlag")) {
                mNotiFlag = returnData.getString("notiFlag");
                DataKeyUtil.setDBKey(mContext, "noti_flag", mNotiFlag);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This returns true even after a JSONException, and the caller ignores the result.
        return true;
    }

}
