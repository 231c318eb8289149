package app.payment.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The pay task's connection to the wallet's online-pay service; [RemoteStub] hands the service's
 * answer to [payStatusCallback] and, when [releaseAfterCallback] is set, lets the connection go.
 */
public final class DelayedShowRunnable implements ServiceConnection {
    public PayStatusCallback payStatusCallback;
    public boolean releaseAfterCallback;
    public OnlinePayServiceProxy service;
    private final Context context;
    private boolean released;

    public DelayedShowRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new OnlinePayServiceProxy();
        service.remote = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** Unbinds from the pay service. */
    public void release() {
        service = null;
        if (!released) {
            released = true;
            context.unbindService(this);
        }
    }
}
