/*
 * Mutable holder for the shared Volley queue, null until RequestQueueHolder sets it.
 */
package app.net;

import com.android.volley.RequestQueue;

public final class QueueHolder {
    public RequestQueue queue;

    public QueueHolder() {
        this.queue = null;
    }
}
