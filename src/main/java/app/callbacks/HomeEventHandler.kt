/*
 * Handles home-screen events as one (Any?) -> Any? function whose branch is fixed by kind: it
 * stores loaded intro data, finishes or follows a pull-to-refresh, builds a push-message popup, or
 * closes that popup. The popup branch ties the other classes in this package together. It wires
 * PushClickHandler to the popup's taps and posts a DelayedShowRunnable to check the laid-out text.
 * It also schedules a timer whose tick comes back through ConsumerAdapter into this class with
 * kind 3, which hides the popup. Every path either returns Unit or throws.
 */
package app.callbacks

import app.analytics.Analytics
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import app.ui.binding.SwitchableTextBinding
import app.webbridge.IntroHolder
import java.util.concurrent.TimeUnit
import app.landing.PermissionRequest
import m.ssgdfm.com.R
import m.ssgdfm.com.api.BaseUrl
import m.ssgdfm.com.data.intro.Intro
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.ui.views.IncludeBorderLineTextView
import m.ssgdfm.com.utils.PushType
import app.navigation.Navigator
import app.common.NewPushData

class HomeEventHandler(private val host: BaseActivity2, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val result = Unit
        val activity = host
        when (kind) {
            0 -> {
                // Kind 0 stores the intro in the shared IntroHolder before calling onIntroLoaded,
                // so any code that reads IntroHolder.intro, ValueSupplier kind 3 among it, already
                // sees the new value.
                IntroHolder.intro = value as Intro
                activity.onIntroLoaded()
            }
            1 -> {
                // Kind 1 receives a Long and does not use it. A null or empty pullToRefresh link
                // only ends the refresh through refreshComplete(200L). Otherwise the event is
                // logged and the app navigates to the link expanded by BaseUrl.toFullUrl.
                val l = value as Long
                activity.pullToRefresh()?.linkUrl.let {
                    if (it == null || it.isEmpty()) {
                        activity.rootBinding.ehRefresh.refreshComplete(200L)
                    } else {
                        // pullToRefresh is called again here instead of reusing the link checked
                        // above, and orEmpty turns a null bNo or a null link into an empty string.
                        Analytics.sendEvent("PUP", "PTR", activity.pullToRefresh()?.bNo.orEmpty(), "PTR030")
                        Navigator.navigate(activity, PermissionRequest(Landing.MAIN, BaseUrl.toFullUrl(activity.pullToRefresh()?.linkUrl.orEmpty())))
                    }
                }
            }
            2 -> {
                val pushData = value as NewPushData
                val container = activity.rootBinding.bottomContainer
                // Kind 2 inflates the popup without a parent and then looks up each required child
                // in order. The first missing child throws NullPointerException naming its
                // resource, so nothing is added to the container in that case.
                val view = LayoutInflater.from(activity).inflate(2131558475, null, false)
                val delete_popup = ViewBindings.findChildViewById<View>(view, R.id.delete_popup) as ImageView?
                return if (delete_popup != null) {
                    val icon_popup = ViewBindings.findChildViewById<View>(view, R.id.icon_popup) as ImageView?
                    return if (icon_popup != null) {
                        val icon_popup_tips = ViewBindings.findChildViewById<View>(view, R.id.icon_popup_tips) as IncludeBorderLineTextView?
                        return if (icon_popup_tips != null) {
                            val popup_context = ViewBindings.findChildViewById<View>(view, R.id.popup_context) as TextView?
                            return if (popup_context != null) {
                                val popup_title = ViewBindings.findChildViewById<View>(view, R.id.popup_title) as TextView?
                                if (popup_title != null) {
                                    val popupBinding = SwitchableTextBinding(view as ConstraintLayout, delete_popup, icon_popup, icon_popup_tips, popup_context, popup_title)
                                    // The extra icon is visible only for AD_Info pushes and is
                                    // GONE for every other type.
                                    icon_popup.visibility = if (pushData.type == PushType.AD_Info) View.VISIBLE else View.GONE
                                    popup_title.text = pushData.title
                                    popup_context.text = pushData.message
                                    // A tap on the popup body goes to PushClickHandler kind 0,
                                    // which follows the link, and a tap on the delete icon goes to
                                    // kind 1, which dismisses the popup.
                                    com.bumptech.glide.ViewHelpers.onClick(view, PushClickHandler(pushData, activity, 0))
                                    com.bumptech.glide.ViewHelpers.onClick(delete_popup, PushClickHandler(pushData, activity, 1))
                                    // Posting to the text view's queue delays the ellipsis check
                                    // until the text has been laid out.
                                    popup_context.post(DelayedShowRunnable(activity, popupBinding, 0))
                                    container.addView(view)
                                    // Margins are set after addView because a view inflated with a
                                    // null root has no layout params until the container assigns
                                    // them. Params that are not MarginLayoutParams are skipped.
                                    // Example: at density 2.0 the sides get 20 px and the bottom
                                    // gets 162 px.
                                    view.layoutParams.let {
                                        it as? ViewGroup.MarginLayoutParams
                                    }?.let { params ->
                                        params.rightMargin = (10 * Resources.getSystem().displayMetrics.density).toInt()
                                        params.leftMargin = (10 * Resources.getSystem().displayMetrics.density).toInt()
                                        params.bottomMargin = (81 * Resources.getSystem().displayMetrics.density).toInt()
                                    }
                                    // Close the popup automatically after three seconds
                                    activity.disposables.add(Observable.timer(3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(ConsumerAdapter(HomeEventHandler(activity, 3), 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
                                    result
                                } else {
                                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.popup_title)}")
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.popup_context)}")
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.icon_popup_tips)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.icon_popup)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.delete_popup)}")
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 expects the timer's Long tick, ignores its value
                // and hides the popup.
                val l = value as Long
                activity.hidePopup(true)
            }
        }
        return result
    }
}
