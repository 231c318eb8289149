/*
 * The integer code chosen at construction decides how run() casts the target, so a code paired
 * with the wrong target type throws ClassCastException when run. Codes not matched by the switch
 * do nothing.
 */
package app.push.callbacks;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tms.sdk.push.PushReceiver;

import java.io.IOException;

// Runs one of several deferred actions, chosen by type, on the target object.
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 26:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            // trySetException returns false if the task has already completed, so the warning is
            // logged only when no result arrived first.
            case 23: {
                IOException timeout = new IOException("TIMEOUT");
                if (((TaskCompletionSource) this.target).trySetException(timeout)) {
                    Log.w("Rpc", "No response");
                }
                return;
            }
            case 9:
                ((View) target).setEnabled(true);
                return;
            // The held check matters because releasing a reference-counted wake lock that is not
            // held throws an exception.
            case 0:
                PushReceiver pushReceiver = (PushReceiver) this.target;

                PowerManager.WakeLock wakeLock = pushReceiver.wakeLock;

                if (wakeLock != null && wakeLock.isHeld()) {
                    pushReceiver.wakeLock.release();
                }
        }
        return;
    }
}
