/*
 * Supplies home-screen values on demand, one branch per kind: a banner refresh header, an update
 * of the label showing minutes since TimeStamp.lastTime, a step that cancels work and finishes a
 * pull-to-refresh, or a newly inflated and fully checked MainNewContentBinding. Branches 1 and 2
 * act on the host's rootBinding and return Unit, while branch 0 and the last branch return new
 * objects for the caller. Kind 2 clears every disposable the host holds, so a pending popup
 * auto-close scheduled by HomeEventHandler is cancelled as well.
 */
package app.callbacks

import app.analytics.Analytics
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.MainNewContentBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui.refresh.BannerRefreshHeader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.log.AppLog
import m.ssgdfm.com.R
import m.ssgdfm.com.ui.views.AnimFABCustomView
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout
import app.time.TimeStamp
import androidx.viewbinding.ViewBindings
import android.view.View

class HomeSupplier(private val host: BaseActivity2, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Each call builds a new header bound to the host; no instance is reused.
        0 -> BannerRefreshHeader(host)
        1 -> {
            // An empty stored time is treated the same as no time, and the label is blanked.
            val oldTime = TimeStamp.lastTime.ifEmpty { null }
            val activity = host
            if (oldTime == null) {
                activity.rootBinding.mainInterval.text = ""
            } else {
                // Minutes between the last refresh and now, both read as HHmm times of day
                var timeStr = "0"
                try {
                    // Both times are formatted and parsed as HHmm only, so they fall on the same
                    // epoch day and their difference is the gap between two times of day. Example:
                    // an old time of 0950 and a current time of 1012 give 22. An old time of 2350
                    // and a current time of 0010 give -1420, because the date is dropped.
                    var newTime = SimpleDateFormat("HHmm", Locale.getDefault()).format(Date())
                    val sdfA = SimpleDateFormat("HHmm", Locale.getDefault())
                    // parse throws on an unparsable oldTime; the catch then leaves timeStr at "0",
                    // so the label still gets text.
                    val dayA = sdfA.parse(newTime).time
                    val sdfB = SimpleDateFormat("HHmm", Locale.getDefault())
                    val dayB = sdfB.parse(oldTime).time
                    // Integer division by 60,000 ms truncates toward zero, so partial minutes are
                    // dropped; for example, 150,000 ms gives 2.
                    timeStr = ((dayA - dayB) / (60 * 1000)).toString()
                    AppLog.debug("RefreshTime >> [ newTime : $newTime ] - [ oldTime : $oldTime ]")
                } catch (e: Exception) { e.printStackTrace() }
                // The minute count is followed by the string resource appended to it.
                activity.rootBinding.mainInterval.text = timeStr + activity.getString(2131820824)
            }
            Unit
        }
        2 -> {
            val activity = host
            // The bNo is logged, as an empty string when absent, before any work is cancelled.
            activity.pullToRefresh()?.bNo.orEmpty().let { bno ->
                Analytics.sendEvent("PUP", "PTR", bno, "PTR050")
            }
            // CompositeDisposable.clear disposes every subscription collected so far,
            // HomeEventHandler's popup timer included, but leaves the set usable for later
            // additions.
            activity.disposables.clear()
            activity.rootBinding.ehRefresh.refreshComplete(200L)
            Unit
        }
        else -> {
            // The last branch inflates the main content layout without a parent and checks each
            // required child in order. The first missing child throws NullPointerException with
            // its resource name, so a binding is returned only when every child is present.
            val view = host.layoutInflater.inflate(2131558434, null, false)
            val anim_fab_custom_view = ViewBindings.findChildViewById<View>(view, R.id.anim_fab_custom_view) as AnimFABCustomView?
            if (anim_fab_custom_view != null) {
                val bottomContainer = ViewBindings.findChildViewById<View>(view, 2131361898) as FrameLayout?
                if (bottomContainer != null) {
                    val btn_arrange_container = ViewBindings.findChildViewById<View>(view, R.id.btn_arrange_container) as FrameLayout?
                    if (btn_arrange_container != null) {
                        val btn_top = ViewBindings.findChildViewById<View>(view, R.id.btn_top) as FloatingActionButton?
                        if (btn_top != null) {
                            val btn_top_img = ViewBindings.findChildViewById<View>(view, R.id.btn_top_img) as ImageView?
                            if (btn_top_img != null) {
                                val btn_top_img_x = ViewBindings.findChildViewById<View>(view, R.id.btn_top_img_x) as ImageView?
                                if (btn_top_img_x != null) {
                                    val clMainNew = ViewBindings.findChildViewById<View>(view, R.id.clMainNew) as ConstraintLayout?
                                    if (clMainNew != null) {
                                        val eh_refresh = ViewBindings.findChildViewById<View>(view, R.id.eh_refresh) as TwoLevelSmoothRefreshLayout?
                                        if (eh_refresh != null) {
                                            val main_date = ViewBindings.findChildViewById<View>(view, R.id.main_date) as TextView?
                                            if (main_date != null) {
                                                val main_interval = ViewBindings.findChildViewById<View>(view, R.id.main_interval) as TextView?
                                                if (main_interval != null) {
                                                    // more_emotion_btn_view has to exist, but it is not
                                                    // passed into the binding.
                                                    if (ViewBindings.findChildViewById<View>(view, R.id.more_emotion_btn_view) != null) {
                                                        val mt_end = ViewBindings.findChildViewById<View>(view, R.id.mt_end) as FloatingActionButton?
                                                        if (mt_end != null) {
                                                            // The root view is cast to ConstraintLayout, so a
                                                            // layout whose root has another type throws
                                                            // ClassCastException here.
                                                            MainNewContentBinding(view as ConstraintLayout, anim_fab_custom_view, bottomContainer, btn_arrange_container, btn_top, btn_top_img, btn_top_img_x, clMainNew, eh_refresh, main_date, main_interval, mt_end)
                                                        } else {
                                                            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.mt_end)}")
                                                        }
                                                    } else {
                                                        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.more_emotion_btn_view)}")
                                                    }
                                                } else {
                                                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.main_interval)}")
                                                }
                                            } else {
                                                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.main_date)}")
                                            }
                                        } else {
                                            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.eh_refresh)}")
                                        }
                                    } else {
                                        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.clMainNew)}")
                                    }
                                } else {
                                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.btn_top_img_x)}")
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.btn_top_img)}")
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.btn_top)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.btn_arrange_container)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131361898)}")
                }
            } else {
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.anim_fab_custom_view)}")
            }
        }
    }
}
