package com.drataro.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.bean.PushMsg;

/**
 * Base of the app's interceptor: PushReceiver creates it, hands it each push before the notification
 * and shows the notification only when showNotification() is true.
 */
public abstract class NotificationInterceptor extends BroadcastReceiver {
    private PushMsg pushMsg;

    @Override
    public void onReceive(Context context, Intent intent) {
        pushMsg = new PushMsg(intent.getExtras());
    }

    public boolean showNotification() {
        return true;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }
}
