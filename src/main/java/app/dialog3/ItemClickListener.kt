/*
 * Row click handler that opens the item's market update link as an external browser request, using
 * the context of the bound row view.
 */
package app.dialog3

import android.view.View
import app.landing.ExternalBrowserRequest
import app.update.AppUpdateMarketData
import app.viewholder.ViewHolderBinder
import app.navigation.Navigator

class ItemClickListener(private val holder: ViewHolderBinder, private val item: AppUpdateMarketData) : View.OnClickListener {
	override fun onClick(v: View?) {
		Navigator.navigate(holder.itemView.context, ExternalBrowserRequest(item.marketUpdateLink))
	}
}
