package tasks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the rich-push foreground services: started ones only, nothing binds to them. */
public abstract class BaseTask extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
