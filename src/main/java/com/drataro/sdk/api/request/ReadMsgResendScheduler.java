package com.drataro.sdk.api.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.common.util.CLog;

/** Sends the pending read list again once the device cert has succeeded ("ACTION_RESEND_START_FROM_DEVICECERT"). */
public class ReadMsgResendScheduler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ACTION_RESEND_START_FROM_DEVICECERT".equals(intent.getAction())) {
            try {
                new ReadMsg(context).requestPending();
            } catch (Exception e) {
                CLog.e(e.toString());
            }
        }
    }
}
