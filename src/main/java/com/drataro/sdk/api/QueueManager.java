/*
 * Lazily creates one shared instance and, on the first request, one started Volley queue with no
 * cache over HurlStack. Both getters are synchronized, so first calls made at the same time still
 * produce a single queue.
 */
package com.drataro.sdk.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/** The one Volley queue of the SDK: API calls and notification images. */
public class QueueManager {
    private static QueueManager instance;
    private RequestQueue requestQueue;

    public static synchronized QueueManager getInstance() {
        if (instance == null) {
            instance = new QueueManager();
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueueForApplication() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
