package richpush;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.notification.NotificationHelper;
import com.tms.sdk.push.PushReceiver;

/**
 * The foreground service of an animated rich push (category "A"): it shows the push as its
 * foreground notification, with the image when one was loaded, until it is stopped.
 */
public class NotificationAnimatedService extends Service {
    public static final String ACTION_START = "NotificationAnimatedService.ACTION_START";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && startAction().equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            startForeground(extras.getInt("notificationId"), build(extras));
        }
        return START_NOT_STICKY;
    }

    /** The action that starts this service. */
    protected String startAction() {
        return ACTION_START;
    }

    protected Notification build(Bundle extras) {
        boolean thumbnail = extras.getBoolean("EXTRA_KEY_HAS_THUMBNAIL");
        return PushReceiver.bigPicture != null
                ? NotificationHelper.buildBigPictureNotification(this, extras, PushReceiver.bigPicture, thumbnail).build()
                : NotificationHelper.buildBigTextNotification(this, extras, thumbnail).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
