/*
 * Shows the start and end of a quiet-hours period from a SettingPrimaryItem and lets each one be
 * tapped. evaluate fills two labels and tints their icons. It then enables both sections only when
 * the stored pushDontDisturb flag is true and the model is not disabled. A tap goes through
 * ConsentClickListener, which posts a SettingPushTime event carrying the current start or end
 * time, so editing happens wherever that event is received. The companion's bind gathers the child
 * views once, for the constructor.
 */
package app.notify.holder

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.ViewProviderFunction
import app.common.AppPrefs
import app.filter.RequestMatcher
import app.ui.binding.SectionsBinding
import com.bumptech.glide.ViewHelpers
import m.ssgdfm.com.R
import settings.model.SettingPrimaryItem

class QuietHoursViewHolder(
    parent: ViewGroup,
) : RequestMatcher<SectionsBinding>(bind(LayoutInflater.from(parent.context).inflate(R.layout.item_quiet_hours, parent, false))) {
    /**
     * Tints the text and icons when the model is disabled; otherwise text_primary is used.
     */
    private val enabledColor = parent.context.getColor(R.color.common_primary)
    /**
     * Lazy, so it is resolved on the first evaluate call rather than when the holder is built;
     * evaluate casts it to AppPrefs, which throws ClassCastException if the provider yields
     * another type.
     */
    private val settings by lazy(ViewProviderFunction(11, this))

    /**
     * Returns false without binding when data is not a SettingPrimaryItem; otherwise binds both
     * sections and returns true.
     */
    override fun evaluate(
        onEdgeContact: Function1<*, *>?,
        data: Any?,
    ): Boolean {
        val model = data as? SettingPrimaryItem ?: return false
        val availableTint = if (model.isDisabledUI) enabledColor else matcherConfig.rootView.context.getColor(R.color.text_primary)

        // A null time falls back to a default built by splitting the digits into pairs: "0800"
        // becomes ["08","00"] and then "08:00", and the start default likewise becomes "21:00".
        val endTime = model.endPushTime ?: "0800".chunked(2).joinToString(":")
        val startTime = model.startPushTime ?: "2100".chunked(2).joinToString(":")

        // The second label, image and section belong to the start time and the first ones to the
        // end time, matching the start and end containers passed to SectionsBinding in bind.
        matcherConfig.secondLabel.apply {
            text = startTime
            setTextColor(availableTint)
        }

        matcherConfig.firstLabel.apply {
            text = endTime
            setTextColor(availableTint)
        }

        matcherConfig.secondImage.setColorFilter(availableTint, PorterDuff.Mode.SRC_IN)
        matcherConfig.firstImage.setColorFilter(availableTint, PorterDuff.Mode.SRC_IN)

        // A null pushDontDisturb counts as off, since only an explicit true passes the == true
        // check.
        val allow = (settings as AppPrefs).pushDontDisturb == true && !model.isDisabledUI
        matcherConfig.firstSection.apply {
            refreshDrawableState()
            setEnabled(allow)
            // Type 1 makes the listener post the end time with false; the second section below
            // uses type 0 for the start time with true.
            ViewHelpers.onClick(this, ConsentClickListener(model, 1))
        }

        matcherConfig.secondSection.apply {
            refreshDrawableState()
            setEnabled(allow)
            ViewHelpers.onClick(this, ConsentClickListener(model, 0))
        }

        return true
    }

    companion object {
        /**
         * Each required child is looked up by id, and a missing one throws a NullPointerException
         * naming its resource; the root must be a ConstraintLayout.
         */
        private fun bind(view: View): SectionsBinding {
            val headerSectionLayoutValue =
                view.findViewById<View>(R.id.C_header_section_layout) ?: throw missingView(
                    view,
                    R.id.C_header_section_layout,
                )
            val endContainerValue =
                view.findViewById<ConstraintLayout>(R.id.C_first_section) ?: throw missingView(
                    view,
                    R.id.C_first_section,
                )
            val firstImageValue =
                view.findViewById<ImageView>(R.id.C_first_image) ?: throw missingView(
                    view,
                    R.id.C_first_image,
                )
            val firstLabelValue =
                view.findViewById<TextView>(R.id.C_first_label) ?: throw missingView(
                    view,
                    R.id.C_first_label,
                )
            val startContainerValue =
                view.findViewById<ConstraintLayout>(R.id.C_second_section) ?: throw missingView(
                    view,
                    R.id.C_second_section,
                )
            val secondImageValue =
                view.findViewById<ImageView>(R.id.C_second_image) ?: throw missingView(
                    view,
                    R.id.C_second_image,
                )
            val secondLabelValue =
                view.findViewById<TextView>(R.id.C_second_label) ?: throw missingView(
                    view,
                    R.id.C_second_label,
                )
            return SectionsBinding(
                view as ConstraintLayout,
                endContainerValue,
                firstImageValue,
                firstLabelValue,
                startContainerValue,
                secondImageValue,
                secondLabelValue,
            )
        }

        private fun missingView(
            layoutView: View,
            id: Int,
        ): NullPointerException = NullPointerException("Missing required view with ID: ${layoutView.resources.getResourceName(id)}")
    }
}
