/*
 * Pending callback owned by a ServiceClient that turns a status code into a ConnectionResult for
 * subclasses. dispatchResult reports nothing when the code is 0 and isReady agrees; otherwise it
 * resets the client state and passes a ConnectionResult to onResult. unregister detaches the task
 * from its owner.
 */
package gms.broker;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class CallbackTask {

    public final int errorCode;
    public final ServiceClient ownerClient;
    public final Bundle extras;
    public final ServiceClient client;
    public boolean completed = false;
    public Object result = Boolean.TRUE;

    public CallbackTask(ServiceClient client, int statusCode, Bundle bundle) {
        this.client = client;
        this.ownerClient = client;
        this.errorCode = statusCode;
        this.extras = bundle;
    }

    public final void dispatchResult() {
        ServiceClient client;
        Bundle bundle;
        // Status 0 with isReady false still counts as a failure, reported with code 8 and no
        // resolution intent.
        if (this.errorCode == 0) {
            client = this.client;
            if (!isReady()) {
                client.updateState(1, null);
                ConnectionResult result = new ConnectionResult(8, null);
                onResult(result);
                return;
            }
            return;
        }
        client = this.client;
        client.updateState(1, null);
        PendingIntent pendingIntentOrNull = null;
        bundle = this.extras;
        if (bundle != null) {
            // The resolution intent is optional: a missing bundle or a missing key leaves it null.
            pendingIntentOrNull = (PendingIntent) bundle.getParcelable("pendingIntent");
        }
        ConnectionResult errorResult = new ConnectionResult(this.errorCode, pendingIntentOrNull);
        onResult(errorResult);
    }

    public abstract void onResult(ConnectionResult result);

    public abstract boolean isReady();

    public final void unregister() {
        // The task's own lock and the owner's list lock are taken one after the other, never
        // nested.
        synchronized (this) {
            this.result = null;
        }
        synchronized (ownerClient.callbackTasks) {
            ownerClient.callbackTasks.remove(this);
            return;
        }
    }
}
