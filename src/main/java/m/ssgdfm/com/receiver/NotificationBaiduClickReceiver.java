/*
 * Handles a tap on a drataro push notification. After the base receiver runs, it logs the push
 * message and sends a read request. It then either starts the CyviRo SDK from the intent or, if
 * the SDK is already running, passes the intent to its referrer check. Last, it records the
 * message id and title and opens the landing for the title, body and app link.
 */
package m.ssgdfm.com.receiver;

import observers.SourceObserver;

import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.push.NotificationReceiver;

import app.log.AppLog;

import kr.co.cyviro.insight.CyviRoCore;

import m.ssgdfm.com.SsgDfsApplication;

import app.common.PushManager2;

import core.ViewBinder;

public final class NotificationBaiduClickReceiver extends NotificationReceiver {
    public NotificationBaiduClickReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        AppLog.debug(new StringBuilder()
                .append("Baidu Notification Click ")
                .append(getPushMsg())
                .toString());

        requestReadMsg(new SourceObserver(25));

        // The SDK is started from the intent only while it is not running; taps after that only
        // check the referrer.
        if (!CyviRoCore.checkCyviroSDKInitState()) {
            SsgDfsApplication application = SsgDfsApplication.application;
            CyviRoCore.initWithIntent(ViewBinder.getAppContext(), intent);
        } else {
            CyviRoCore.checkReferrer(intent);
        }

        CyviRoCore.setPushMessageData(getPushMsg().msgId, getPushMsg().notiTitle);

        PushManager2.openLanding(getPushMsg().notiTitle, getPushMsg().notiMsg, getPushMsg().getAppLink());
    }

    public static final int REQUEST_CODE = 0;
}
