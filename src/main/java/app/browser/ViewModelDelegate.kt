package app.browser

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsSession

/**
 * The Custom Tabs state of a screen: the connected service's client, the session made from it, and
 * the watcher told whether a service is connected.
 */
class ViewModelDelegate {
    var service: CustomTabsClient? = null
    var client: CustomTabsSession? = null
    var blackWatchingFolder: ConnectionWatcher? = null

    class ConnectionWatcher {
        var connected: Boolean = false
    }
}
