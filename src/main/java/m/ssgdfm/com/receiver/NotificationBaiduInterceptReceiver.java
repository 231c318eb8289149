/*
 * Decides whether a drataro push appears as a system notification. When the app is in the
 * foreground, it marks the message as intercepted and requests new messages through NewMsg, with a
 * callback tied to this receiver. showNotification then returns false. In the background, the
 * notification is shown as usual.
 */
package m.ssgdfm.com.receiver;

import request.RequestCallback;

import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.push.NotificationInterceptor;

import app.log.AppLog;

import m.ssgdfm.com.SsgDfsApplication;

import core.ViewBinder;

public final class NotificationBaiduInterceptReceiver extends NotificationInterceptor {
    public NotificationBaiduInterceptReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        AppLog.debug(new StringBuilder()
                .append("Baidu Notification Intercept ")
                .append(getPushMsg())
                .toString());

        SsgDfsApplication application = SsgDfsApplication.application;
        ViewBinder.getAppContext();

        // Worked out again on every broadcast, so the flag follows the current message and not an
        // earlier one.
        this.intercepted = SsgDfsApplication.isRunningForeground();
        if (this.intercepted) {
            NewMsg newMsg = new NewMsg(context);

            RequestCallback callback = new RequestCallback(10, this);
            newMsg.request(false, callback);
        }
    }

    @Override
    public final boolean showNotification() {
        return !this.intercepted;
    }

    public boolean intercepted;
    public static final int REQUEST_CODE = 0;
}
