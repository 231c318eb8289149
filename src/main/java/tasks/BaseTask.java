package tasks;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.notification.NotificationHelper;
import com.tms.sdk.push.PushReceiver;

/**
 * Base of the rich-push foreground services: started ones only, nothing binds to them. Started with
 * its own action, a service shows the push as its foreground notification, with the image when one
 * was loaded, until it is stopped.
 */
public abstract class BaseTask extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && startAction().equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            startForeground(extras.getInt("notificationId"), build(extras));
        }
        return START_NOT_STICKY;
    }

    /** The action that starts this service. */
    protected abstract String startAction();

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
