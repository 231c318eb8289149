package richpush;

import android.content.Intent;
import android.os.Bundle;

/** The foreground service of a sliding rich push (category "S"); shows the push like the animated one. */
public class NotificationSlideService extends NotificationAnimatedService {
    public static final String ACTION_START = "NotificationSlideService.ACTION_START";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            startForeground(extras.getInt("notificationId"), build(extras));
        }
        return START_NOT_STICKY;
    }
}
