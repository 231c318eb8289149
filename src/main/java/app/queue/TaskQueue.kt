package app.queue

import android.os.Handler
import android.os.Looper

/** Runs listeners on the main thread, in the order they were added. */
class TaskQueue {
    private val handler = Handler(Looper.getMainLooper())

    fun addListener(listener: Runnable) {
        handler.post(listener)
    }
}
