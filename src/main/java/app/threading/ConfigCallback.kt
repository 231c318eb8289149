package app.threading

import android.content.Intent

/** Receives the broadcasts a [app.receiver.DispatchReceiver] of the default kind is registered for. */
interface ConfigCallback {
    fun handleIntent(intent: Intent)
}
