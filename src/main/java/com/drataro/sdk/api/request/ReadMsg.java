package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports messages as read through "readMsg.m" {reads:[{msgId, workday}]}. On "000" they are marked
 * read in the database; a read that fails joins the pending list (prefs "read_list"), which
 * ReadMsgResendScheduler sends again after the next device cert.
 */
public class ReadMsg extends BaseRequest {
    public ReadMsg(Context context) {
        super(context);
    }

    public void request(String msgId, final APIManager.APICallback apiCallback) {
        try {
            final JSONObject read = new JSONObject().put("msgId", msgId).put("workday", DateUtil.getNowDate());
            send(new JSONArray().put(read), (code, result) -> {
                if (!"000".equals(code)) {
                    PMSUtil.addReadMsgBatchListToPrefs(mContext, "read_list", read);
                }
                if (apiCallback != null) {
                    apiCallback.response(code, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the pending list; it is cleared on "000" and kept otherwise. */
    public void requestPending() throws Exception {
        send(PMSUtil.getReadMsgBatchListToPrefs(mContext), (code, result) -> {
            if ("000".equals(code)) {
                new Prefs(mContext).putString("read_list", "");
            }
        });
    }

    private void send(final JSONArray reads, final APIManager.APICallback apiCallback) throws Exception {
        apiManager.call("readMsg.m", new JSONObject().put("reads", reads), (code, result) -> {
            if ("000".equals(code)) {
                for (int i = 0; i < reads.length(); i++) {
                    mDB.updateReadMsgWhereMsgId(reads.optJSONObject(i).optString("msgId"));
                }
            }
            apiCallback.response(code, result);
        });
    }
}
