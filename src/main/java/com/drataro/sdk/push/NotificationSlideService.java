package com.drataro.sdk.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.drataro.sdk.common.util.NotificationUtil;

/**
 * Foreground service for a rich push (category "S"): it shows the push as a foreground notification
 * under the given notificationId, then stops.
 */
public class NotificationSlideService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        Notification notification = NotificationUtil.getInstance().getNotificationForTextStyle(this, extras, false,
                extras.getBoolean("EXTRA_KEY_HAS_THUMBNAIL")).build();
        startForeground(extras.getInt("notificationId"), notification);
        stopForeground(STOP_FOREGROUND_DETACH);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
