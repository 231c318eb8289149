/*
 * Keeps one process-wide DialogRepo, built on the first getInstance call, whose instanceId holds
 * what m1.getDatabase returned for that call's context.
 */
package app.repo;

import android.content.Context;

import com.google.android.gms.internal.measurement.m1;

/** Hands out the push SDK's database (m1.getDatabase) as instanceId. */
public final class DialogRepo {
    private static DialogRepo instance;
    public final m1 instanceId;

    private DialogRepo(Context context) {
        instanceId = m1.getDatabase(context);
    }

    /**
     * Synchronized so racing first calls build one instance; later calls ignore their context.
     */
    public static synchronized DialogRepo getInstance(Context context) {
        if (instance == null) {
            instance = new DialogRepo(context);
        }
        return instance;
    }
}
