package com.drataro.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONObject;

/**
 * Base of the app's click listener. It keeps the clicked push and records the click in the pending
 * click list (prefs "click_list"), which the next device cert uploads through clickMsg.m.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private Context context;
    private PushMsg pushMsg;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        pushMsg = new PushMsg(intent.getExtras());
        try {
            PMSUtil.addReadMsgBatchListToPrefs(context, "click_list",
                    new JSONObject().put("msgId", pushMsg.msgId).put("workday", DateUtil.getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    /** Reports the clicked push as read. */
    public void requestReadMsg(APIManager.APICallback callback) {
        new ReadMsg(context).request(pushMsg.msgId, callback);
    }
}
