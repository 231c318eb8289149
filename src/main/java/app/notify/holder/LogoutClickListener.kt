/*
 * Handles a tap on the settings login row. When the item reports a logged-in user, it relabels the
 * row with the login prompt, clears the cached user, the login flag and the unread-push flag, and
 * opens the logout address. Otherwise it opens the full login URL. Both routes land on MAIN.
 */
package app.notify.holder

import android.view.View
import app.common.PushManager2
import app.landing.PermissionRequest
import app.navigation.Navigator
import app.webbridge.AppPreferences
import app.ui.binding.BorderedLabelBinding
import app.viewholder.ViewHolderBinder
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing
import settings.model.SettingLoginOutItem

class LogoutClickListener(private val loginOutItem: SettingLoginOutItem, private val binding: BorderedLabelBinding, private val pleaseLogin: String, private val login: String, private val viewHolder: ViewHolderBinder) : View.OnClickListener {
    override fun onClick(v: View?): Unit {

        val landing = Landing.MAIN
        val isLoggedIn = loginOutItem.isLoggedIn
        val itemView = viewHolder.itemView
        if (isLoggedIn) {
            binding.labelView.text = pleaseLogin
            binding.borderedText.text = login
            AppPreferences.cachedUser = null
            AppPreferences.loggedInFlag = false
            PushManager2.hasUnread = false
            val context = itemView.context
            // Unlike the login branch, the logout address is passed as stored, without toFullUrl.
            Navigator.navigate(context, PermissionRequest(landing, BaseUrl.logout))
        } else if (!isLoggedIn) {
            val context = itemView.context
            Navigator.navigate(context, PermissionRequest(landing, BaseUrl.toFullUrl(BaseUrl.login)))
        }
    }
}
