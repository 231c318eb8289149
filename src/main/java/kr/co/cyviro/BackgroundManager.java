package kr.co.cyviro;

import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ContentUriTriggers;
import androidx.work.Data;
import androidx.work.NetworkType;

import java.util.HashSet;

import model.WorkSpec;

import request.WorkRequestBuilder;

import work.WorkManager;

import workimpl.WorkManagerHolder;

public class BackgroundManager {

    private final String TAG = BackgroundManager.class.getSimpleName();

    private static BackgroundManager instance;

    /**
     * The instance is created on first call and reused after that.
     */
    public static BackgroundManager getInstance() {
        if (instance == null) {
            instance = new BackgroundManager();
        }
        return instance;
    }

    public void setWorkManager(Data data, String str) {
        try {
            Log.d(TAG, "set work manager");
            Log.d(TAG, "work manager action : " + str);
            WorkManager workManager;
            // The delegate instance takes precedence over the default; both are read under the
            // holder's lock.
            synchronized (WorkManagerHolder.lock) {
                workManager = WorkManagerHolder.delegateInstance;
                if (workManager == null) {
                    workManager = WorkManagerHolder.defaultInstance;
                }
            }
            if (workManager == null) {
                // This is thrown inside the try, so it is only logged below and never reaches the
                // caller.
                throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
            }

            WorkRequestBuilder builder = new WorkRequestBuilder(BackgroundWorker.class);

            NetworkType type1 = NetworkType.NOT_REQUIRED;
            NetworkType type2 = null;

            ContentUriTriggers triggers = new ContentUriTriggers();

            // CONNECTED overwrites NOT_REQUIRED when applied below, so the work waits for a
            // network connection.
            type2 = NetworkType.CONNECTED;
            Constraints c = new Constraints(0);
            c.a = type1;
            c.f = -1L;
            c.g = -1L;
            new HashSet<>();
            c.b = false;
            c.c = false;
            c.a = type2;
            c.d = false;
            c.e = false;
            c.h = triggers;
            c.f = -1L;
            c.g = -1L;

            ((WorkSpec) builder.workSpec).constraints = c;
            ((HashSet) builder.tags).add(str);
            ((WorkSpec) builder.workSpec).input = data;
            workManager.enqueueWork(builder.build());
        } catch (Exception e) {
            // Every failure is logged here and none is rethrown.
            Log.e(TAG, "set work manager error", e);
        }
    }
}
