/*
 * Handles the two taps on a push popup, chosen by kind. Both kinds log an analytics event and send
 * a read request for msgId through the channel that matches isBaidu. Kind 0 then follows the
 * message's link, and any other kind only hides the popup. The incoming value is ignored, and
 * every path returns Unit.
 */
package app.callbacks

import app.analytics.Analytics
import app.auth2.AuthCallback
import com.drataro.sdk.api.request.ReadMsg
import app.landing.PermissionRequest
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.presentation.main.data.Landing
import app.message.PushLogManager
import app.navigation.Navigator
import app.common.NewPushData
import app.common.PushManager2

class PushClickHandler(private val pushData: NewPushData, private val host: BaseActivity2, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val result = Unit
        val activity = host
        val data = pushData
        when (kind) {
            0 -> {
                Analytics.sendEvent("PUP", "PUPS", "", "EMOR")
                val isBaidu = data.isBaidu
                val msgId = data.msgId
                if (isBaidu) {
                    ReadMsg(PushManager2.application).request(msgId, AuthCallback(msgId, 3))
                } else {
                    PushLogManager(PushManager2.application).requestReadMessage(msgId, AuthCallback(msgId, 2)::response)
                }
                val str = data.appLink
                // With a null or empty app link, a toast is shown using text from
                // ValueSupplier.noLinkSupplier and the popup is closed. When a link is followed,
                // this branch leaves the popup open.
                if (str == null || str.isEmpty()) {
                    com.bumptech.glide.ViewHelpers.showToast(activity, ValueSupplier.noLinkSupplier)
                    activity.hidePopup(true)
                } else {
                    // A link that starts with http, which also covers https, is used as is.
                    // Anything else, such as a relative path, is expanded through
                    // BaseUrl.toFullUrl. Passing false keeps the prefix check case-sensitive.
                    val fullMainLink = if (str.startsWith("https", false) || str.startsWith("http", false)) {
                        str
                    } else {
                        BaseUrl.toFullUrl(str)
                    }
                    Navigator.navigate(activity, PermissionRequest(Landing.MAIN, fullMainLink))
                }
            }
            else -> {
                Analytics.sendEvent("PUP", "PUPS", "", "EXIT")
                val isBaidu = data.isBaidu
                val msgId = data.msgId
                if (isBaidu) {
                    ReadMsg(PushManager2.application).request(msgId, AuthCallback(msgId, 3))
                } else {
                    PushLogManager(PushManager2.application).requestReadMessage(msgId, AuthCallback(msgId, 2)::response)
                }
                activity.hidePopup(true)
            }
        }
        return result
    }
}
