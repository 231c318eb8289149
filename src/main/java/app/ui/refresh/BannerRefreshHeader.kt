/*
 * Provides a pull-to-refresh header that shows a banner image and a text label inside a
 * SmoothRefreshLayout. As the pull moves, the layout calls onRefreshProgress, which compares the
 * indicator offset with its trigger, minimum and rest offsets. It records the result in
 * refreshState, so the label is rewritten only when that state changes. The show and hide
 * callbacks toggle the label. bindBanner either loads the image or sets a fixed height, and two
 * setters attach the click and progress callbacks.
 */
package app.ui.refresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.lock.SettingLazyAction
import app.ui.binding.FrameImagesBinding
import app.ui.onClick
import com.bumptech.glide.Glide
import m.ssgdfm.com.R
import m.ssgdfm.com.data.intro.ImgBannerRefreshData
import me.dkzwm.widget.srl.TwoLevelSmoothRefreshLayout
import me.dkzwm.widget.srl.SmoothRefreshLayout
import me.dkzwm.widget.srl.indicator.IIndicator
import me.dkzwm.widget.srl.indicator.DefaultIndicator
import me.dkzwm.widget.srl.extra.IRefreshView

class BannerRefreshHeader(context: Context) : FrameLayout(context, null),IRefreshView {

    /**
     * Built on first access; the cast throws if the action returns any other binding type.
     */
    private val binding by lazy { SettingLazyAction(2, context, this).invoke() as FrameImagesBinding }

    /**
     * Last header state acted on; checked before each change so that repeated progress calls do
     * not reset the label.
     */
    private var refreshState: Byte = STATUS_INIT

    override fun getStyle(): Int {
        return 0
    }

    override fun getType(): Int {
        return 0
    }

    /**
     * bindBanner sets it when it gets no banner data.
     */
    override var customHeight: Int = 0

    override fun getView(): View {
        return this
    }

    /**
     * Hides the label only for a finishing DefaultIndicator in mode 0; a null state does nothing,
     * and any other indicator type makes the cast throw.
     */
    fun hideWhenFinished(state: IIndicator?) {
        (state as DefaultIndicator?)?.let {
            if (0 == it.mode) {
                if (it.isFinishing) {
                    binding.labelView.visibility = View.GONE
                }
            }
        }
    }

    override fun onRefreshProgress(frame: SmoothRefreshLayout?, status: Byte, state: IIndicator?) {
        // A null indicator is allowed, but it ends the call right after the progress callback
        // below runs.
        val controller = state as DefaultIndicator?
        if (binding.contentLayout.visibility != View.VISIBLE) {
            // Runs on every progress call while the content layout is not visible.
            refreshCallback?.invoke()
        }
        if (controller == null) {
            return
        }
        val dataOffset = controller.getOffset()
        if (frame is TwoLevelSmoothRefreshLayout) {
            // Two-level handling applies only when both refresh kinds are enabled and the layout
            // status is STATUS_REFRESHING.
            if (!frame.isDisabledTwoLevelRefresh && !frame.isDisabledRefresh) {
                if (STATUS_REFRESHING == status) {
                    // Half-open range: with trigger 100 and minimum 300, an offset of 150 is
                    // release-to-refresh, 300 is outOfLimit, and 50 matches neither and falls
                    // through to the rest-offset checks.
                    val currentRefresh = dataOffset in controller.getTriggerOffset() until controller.getMinOffset()
                    val outOfLimit = dataOffset >= controller.getMinOffset()
                    when {
                        currentRefresh -> {
                            if (refreshState != STATUS_RELEASE_TO_REFRESHING) {
                                binding.labelView.text = context.getString(R.string.refresh_hook_hint_label_release_to_refreshing)
                                refreshState = STATUS_RELEASE_TO_REFRESHING
                            }
                            return
                        }
                        outOfLimit -> {
                            // On entering this state, the label changes only when pull-to-refresh
                            // is off; either way the method returns early.
                            if (refreshState != STATUS_RELEASE_TO_SECOND_FLOOR) {
                                refreshState = STATUS_RELEASE_TO_SECOND_FLOOR
                                if (!frame.isEnabledPullToRefresh) {
                                    binding.labelView.text =
                                        context.getString(R.string.refresh_hook_hint_label_release_to_refreshing)
                                    return
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
        when {
            // An offset below rest becomes pull-to-refresh, and one above rest becomes
            // release-to-refresh only if the indicator can refresh; an offset equal to rest
            // changes nothing. Neither branch touches the label.
            dataOffset < controller.getRestOffset() && refreshState != STATUS_PULL_TO_REFRESH
                    && STATUS_REFRESHING == status -> refreshState = STATUS_PULL_TO_REFRESH
            dataOffset > controller.getRestOffset() && refreshState != STATUS_RELEASE_TO_REFRESH
                    && controller.canRefresh() && STATUS_REFRESHING == status -> refreshState = STATUS_RELEASE_TO_REFRESH
        }
    }

    /**
     * The label text changes only when pull-to-refresh is disabled; otherwise the label just
     * becomes visible.
     */
    override fun showRefreshing(frame: SmoothRefreshLayout) {
        binding.labelView.visibility = View.VISIBLE
        if (!frame.isEnabledPullToRefresh) {
            binding.labelView.text = context.getString(R.string.refresh_hook_hint_label_refreshing)
        }
    }

    /**
     * Has the same effect as showRefreshing and sets the same text.
     */
    override fun showRefreshDone(frame: SmoothRefreshLayout) {
        binding.labelView.visibility = View.VISIBLE
        if (!frame.isEnabledPullToRefresh) {
            binding.labelView.text = context.getString(R.string.refresh_hook_hint_label_refreshing)
        }
    }

    override fun hideSecondFloor(layout: TwoLevelSmoothRefreshLayout) {
        binding.labelView.visibility = View.GONE
    }

    fun setOnRefreshClick(pullToRefreshCallback: () -> Unit) {
        binding.firstImage.onClick {
            pullToRefreshCallback.invoke()
        }
    }

    /**
     * Progress callback read by onRefreshProgress; it stays null until setRefreshTime is called.
     */
    private var refreshCallback : (() -> Unit)? = null

    fun bindBanner(data: ImgBannerRefreshData?, height: Int) {
        val viewBinding = binding
        // With data, loads the image into the listener and ignores height; with null data, only
        // customHeight is set.
        data?.apply {
            Glide.with(context).asBitmap().load(imgUrl).centerCrop().into(BannerImageListener(viewBinding, this@BannerRefreshHeader))
        }?:run {
            customHeight = height
        }
    }

    fun setRefreshTime(callback: () -> Unit) {
        this.refreshCallback = callback
    }

    companion object {

        private const val STATUS_INIT: Byte = 1

        private const val STATUS_PULL_TO_REFRESH: Byte = 1

        private const val STATUS_RELEASE_TO_REFRESH: Byte = 2

        private const val STATUS_RELEASE_TO_REFRESHING: Byte = 4

        private const val STATUS_RELEASE_TO_SECOND_FLOOR: Byte = 5

        // Layout status value that the position checks react to
        private const val STATUS_REFRESHING: Byte = 2
    }
}
