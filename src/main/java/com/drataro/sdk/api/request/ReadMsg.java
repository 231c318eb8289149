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

    /** Sends the pending list; on "000" the sent entries are removed from it, otherwise it is kept. */
    public void requestPending() throws Exception {
        final JSONArray pending = PMSUtil.getReadMsgBatchListToPrefs(mContext);
        send(pending, (code, result) -> {
            if ("000".equals(code)) {
                removeSent(mContext, "read_list", pending);
            }
        });
    }

    /** Leaves under key only the entries that sent doesn't hold (same msgId and workday), written once ("" when none). */
    static void removeSent(Context context, String key, JSONArray sent) {
        JSONArray current = PMSUtil.getReadMsgBatchListToPrefs(context, key);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < current.length(); i++) {
            JSONObject item = current.optJSONObject(i);
            if (item != null && !containsRead(sent, item)) {
                kept.put(item);
            }
        }
        new Prefs(context).putString(key, kept.length() == 0 ? "" : kept.toString());
    }

    private static boolean containsRead(JSONArray reads, JSONObject read) {
        for (int i = 0; reads != null && i < reads.length(); i++) {
            JSONObject r = reads.optJSONObject(i);
            if (r != null && r.optString("msgId").equals(read.optString("msgId"))
                    && r.optString("workday").equals(read.optString("workday"))) {
                return true;
            }
        }
        return false;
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
