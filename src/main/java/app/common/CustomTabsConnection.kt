/*
 * Keeps the delegate's Custom Tabs client in step with the browser service binding. On connect it
 * stores and warms the client, and on disconnect it clears it. It copies that state onto
 * blackWatchingFolder only when that field is non-null.
 */
package app.common

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import app.browser.ViewModelDelegate

class CustomTabsConnection(private val holder: ViewModelDelegate) : CustomTabsServiceConnection() {
	override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
		holder.service = client
		client.warmup(0L)
		holder.blackWatchingFolder?.let { it.connected = true }
	}
	
	override fun onServiceDisconnected(name: ComponentName) {
		holder.service = null
		holder.client = null
		holder.blackWatchingFolder?.let { it.connected = false }
	}
}
