package gms.broker;

import android.os.IInterface;

import java.util.ArrayList;

/**
 * The client a {@link CallbackTask} reports to: its connection state (1 = disconnected), the service
 * interface it holds, and the tasks still waiting for a result.
 */
public class ServiceClient {

    public final ArrayList<CallbackTask> callbackTasks = new ArrayList<>();

    public int state = 1;

    public IInterface service;

    public void updateState(int state, IInterface service) {
        synchronized (this) {
            this.state = state;
            this.service = service;
        }
    }
}
