/*
 * Receives TMS push broadcasts. It keeps the context and intent in public fields, wraps the
 * intent's extras in TmsPushData and logs the result. When the app runs in the foreground, it sets
 * shouldIntercept and loads the latest messages through NewMessageLoader, using a
 * MessageListLoader that wraps a callback tied to this receiver. Here the flag is only stored; no
 * code in this class reads it to hide a notification.
 */
package m.ssgdfm.com.receiver;

import app.message.MessageListLoader;
import app.message.NewMessageLoader;

import tms.TmsPushData;

import app.prefs.Logger;

import request.RequestCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;

import m.ssgdfm.com.SsgDfsApplication;

import core.ViewBinder;

public final class NotificationTmsInterceptReceiver extends BroadcastReceiver {
    public NotificationTmsInterceptReceiver() {
        super();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

        TmsPushData tmsMessage = null;
        // With a null context or intent, no message is built and an error is logged. The debug
        // line below then prints null.
        if (context != null && intent != null) {
            tmsMessage = new TmsPushData(intent.getExtras());
        } else {
            String msg = "[NotificationInterceptor] must be declared \"super.onReceive(context, intent);\" first";
            Logger.error(msg);
        }

        AppLog.debug(new StringBuilder()
                .append("TMS Notification Intercept ")
                .append(tmsMessage)
                .toString());

        SsgDfsApplication application = SsgDfsApplication.application;
        ViewBinder.getAppContext();

        this.shouldIntercept = SsgDfsApplication.isRunningForeground();
        if (this.shouldIntercept) {
            NewMessageLoader loader = new NewMessageLoader(context);
            loader.loadLatestMessages(new MessageListLoader(loader, new RequestCallback(11, this)));
        }
    }

    public static final int REQUEST_CODE = 0;

    public Context context;
    public Intent intent;
    public boolean shouldIntercept;
}
