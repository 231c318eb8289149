package app.connectivity

import android.content.Context
import android.net.ConnectivityManager

/**
 * Last known network state and the listener to tell when it returns: [Listener.owner] is the
 * lock the restart runs under, [Listener.loader] the request tracker to restart.
 */
class ConnectivityMonitorImpl(context: Context, @JvmField val listener: Listener) {
    @JvmField
    var isConnected: Boolean = checkConnected(context)

    class Listener(@JvmField val owner: Any, @JvmField val loader: Any)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun checkConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
