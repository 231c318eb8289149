/*
 * Opens a policy dialog for a push option's link when the row is tapped, and does nothing if the
 * app's notifications are off at system level or the option has no link URL.
 */
package app.notify.holder

import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.dialogs.PolicyDialog
import app.ui.binding.ButtonBinding
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import settings.model.SettingPushOption

class NotificationOptionHandler(
    private val holder: PushOptionViewHolder,
    private val item: Any,
    private val binding: ButtonBinding,
    private val labelView: TextView,
    private val label: String
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (NotificationManagerCompat.from(holder.itemView.context).areNotificationsEnabled()) {
            // The cast throws ClassCastException if item is not a SettingPushOption.
            val linkUrl = (item as SettingPushOption).linkUrl
            if (linkUrl != null) {
                var title = label

                // The title stays the given label unless the button's title text equals the
                // new_check string, e.g. that text gives the marketing terms title.
                if (binding.titleView.text.toString() == labelView.context.getString(R.string.new_check)) {
                    title = holder.itemView.context.getString(R.string.terms_marketing_title)
                }

                PolicyDialog(holder.itemView.context, BaseUrl.toFullUrl(linkUrl), title).show()
            }
        }
    }
}
