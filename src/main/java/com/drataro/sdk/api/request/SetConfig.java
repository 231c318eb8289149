/*
 * Turns the two consent booleans into Y or N strings and sends them. Only on code 000 are they
 * stored under noti_flag and mkt_flag; after that, the caller's callback, if there is one, gets
 * the reply.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;

import org.json.JSONObject;

/** Sends the user's push consent through "setConfig.m" {notiFlag, mktFlag}; on "000" the flags are stored. */
public class SetConfig extends BaseRequest {
    public SetConfig(Context context) {
        super(context);
    }

    public void request(boolean notiFlag, boolean mktFlag, final APIManager.APICallback apiCallback) {
        try {
            final String noti = notiFlag ? "Y" : "N";
            final String mkt = mktFlag ? "Y" : "N";
            // Any other code, including a local failure, leaves the stored flags as they were, so
            // they keep the last consent the server accepted.
            apiManager.call("setConfig.m", new JSONObject().put("notiFlag", noti).put("mktFlag", mkt), (code, result) -> {
                if ("000".equals(code)) {
                    DataKeyUtil.setDBKey(mContext, "noti_flag", noti);
                    DataKeyUtil.setDBKey(mContext, "mkt_flag", mkt);
                }
                if (apiCallback != null) {
                    apiCallback.response(code, result);
                }
            });
        } catch (Exception e) {
            // If building the params throws, nothing is sent and the callback is never called.
            e.printStackTrace();
        }
    }
}
