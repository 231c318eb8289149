package tms;

import android.content.Context;

import app.dialog4.PushManager2;

/**
 * The push SDK's entry point as the app names it. The SDK's own code names the same singleton
 * app.dialog4.PushManager2, which does the set-up; this hands it out under the app's name.
 */
public final class TmsPushManager {
    public static TmsPushManager instance;
    /** The context of the latest getInstance call, as PushManager2 keeps it. */
    public static Context context;
    public final PushManager2 manager;

    private TmsPushManager(PushManager2 manager) {
        this.manager = manager;
    }

    public static TmsPushManager getInstance(Context ctx) {
        PushManager2 manager = PushManager2.getInstance(ctx);
        if (instance == null || instance.manager != manager) {
            instance = new TmsPushManager(manager);
        }
        context = PushManager2.context;
        return instance;
    }
}
