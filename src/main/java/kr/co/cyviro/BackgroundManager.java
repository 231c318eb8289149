/*
 * A lazily created singleton that queues one-time BackgroundWorker jobs through WorkManager. Each
 * job carries the caller's Data as input and the given string as a tag, and waits for a connected
 * network. Any failure, including an uninitialised WorkManager, is logged and swallowed, so
 * callers get no signal.
 */
package kr.co.cyviro;

import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ContentUriTriggers;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.util.HashSet;

import androidx.work.WorkManager;

public class BackgroundManager {

    private final String TAG = BackgroundManager.class.getSimpleName();

    private static BackgroundManager instance;

    public static BackgroundManager getInstance() {
        if (instance == null) {
            instance = new BackgroundManager();
        }
        return instance;
    }

    /**
     * str only tags and logs the request; the worker reads its action from the "action" key in
     * data, so callers must put it there.
     */
    public void setWorkManager(Data data, String str) {
        try {
            Log.d(TAG, "set work manager");
            Log.d(TAG, "work manager action : " + str);
            WorkManager workManager;
            // The delegate instance takes precedence over the default; both are read under
            // WorkManager's lock, and an uninitialised WorkManager throws the same exception.
            workManager = WorkManager.getInstance();
            if (workManager == null) {
                // The handler below catches this, so it only logs the error and skips the enqueue.
                throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
            }

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(BackgroundWorker.class);

            NetworkType type1 = NetworkType.NOT_REQUIRED;
            NetworkType type2 = null;

            ContentUriTriggers triggers = new ContentUriTriggers();

            type2 = NetworkType.CONNECTED;
            Constraints c = new Constraints();
            c.setRequiredNetworkType(type1);
            c.setTriggerContentUpdateDelay(-1L);
            c.setTriggerMaxContentDelay(-1L);
            new HashSet<>();
            c.setRequiresCharging(false);
            c.setRequiresDeviceIdle(false);
            // Replaces the NOT_REQUIRED type set earlier, so the job runs only when a connected
            // network is available.
            c.setRequiredNetworkType(type2);
            c.setRequiresBatteryNotLow(false);
            c.setRequiresStorageNotLow(false);
            c.setContentUriTriggers(triggers);
            c.setTriggerContentUpdateDelay(-1L);
            c.setTriggerMaxContentDelay(-1L);

            // No charging, idle, battery or storage requirement and no content URI triggers are
            // set, so network is the only real constraint.
            builder.setConstraints(c);
            builder.addTag(str);
            builder.setInputData(data);
            workManager.enqueue(builder.build());
        } catch (Exception e) {
            Log.e(TAG, "set work manager error", e);
        }
    }
}
