/*
 * Binds a SettingPushOption row to a toggle button, a title and an underlined terms link, and
 * routes taps to handlers built from this holder and the model. The companion's bind looks up the
 * three required child views once, in the constructor, so accepts only reuses them. handleToggle
 * decides what a toggle means. It restores the old button state when system notifications are off
 * or a notice blocks the change, and it asks for consent first when AppPreferences.dialogShown is
 * false. For the row whose title equals the push_option_agree_receive string, it either posts a
 * UmidCrypto event with the row's adapter position or asks the user to confirm turning it off.
 */
package app.notify.holder

import android.content.DialogInterface
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import app.callbacks.MultiActionHandler
import app.filter.BaseMatcher
import app.lock.UmidCrypto
import app.lock.SettingDialogClickListener
import app.presentation.handlers.DismissDialogListener
import app.ui.binding.ButtonBinding
import app.webbridge.AppPreferences
import com.bumptech.glide.ViewHelpers
import com.google.android.gms.internal.measurement.m1
import androidx.core.content.ContextCompat
import app.client.ClientFactory
import m.ssgdfm.com.R
import app.dialog3.CommonDialog
import app.dialog3.CommonDialog.CommonDialogType
import settings.model.SettingPushOption

class PushOptionViewHolder(
    parent: ViewGroup,
) : BaseMatcher<ButtonBinding>(bind(LayoutInflater.from(parent.context).inflate(R.layout.item_push_option, parent, false))) {
    /**
     * Resolved once per holder from the parent's context; the title and link text use this colour
     * when the model's isDisabledUI is true.
     */
    private val selectedColor = parent.context.getColor(R.color.common_primary)

    /**
     * Returns false without touching any view when data is not a SettingPushOption; otherwise
     * binds all three views from the model and returns true.
     */
    override fun accepts(data: Any?): Boolean {
        val model = data as? SettingPushOption ?: return false
        config.actionButton.apply {
            isSelected = model.isChecked
            // The background drawable is picked from isDisabledUI alone, while isSelected carries
            // the checked state.
            background =
                if (model.isDisabledUI) {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.drawable_account_60_9d95e7,
                    )
                } else {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.rectangle_1371_account_60,
                    )
                }
            ViewHelpers.onClick(this, MultiActionHandler(this@PushOptionViewHolder, model, this, 3))
        }
        config.titleView.apply {
            text = model.name
            setTextColor(if (model.isDisabledUI) selectedColor else context.getColor(R.color.text_primary))
            ViewHelpers.onClick(this, MultiActionHandler(this@PushOptionViewHolder, model, config, 4))
        }
        config.subtitleView.apply {
            // Underline and normal style are applied over the range that ViewHelpers.rangeOf
            // returns when given the string as both arguments.
            val content = context.getString(R.string.push_option_show_terms)
            val spanned = SpannableStringBuilder(content).apply {
                val it = ViewHelpers.rangeOf(content, content)
                setSpan(
                    UnderlineSpan(),
                    it.first,
                    it.second,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                setSpan(
                    StyleSpan(Typeface.NORMAL),
                    it.first,
                    it.second,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            text = spanned
            // Hidden when linkUrl is null or empty, so the terms link appears only for options
            // that carry a URL, though its text is still set.
            isVisible = !model.linkUrl.isNullOrEmpty()
            setTextColor(if (model.isDisabledUI) selectedColor else context.getColor(R.color.text_link))

            ViewHelpers.onClick(this, NotificationOptionHandler(this@PushOptionViewHolder, model, config, this, content))
        }
        return true
    }

    companion object {
        /**
         * Looks up each required child by id and fails fast with a NullPointerException that names
         * the missing id's resource; the root must be a ConstraintLayout or the cast throws
         * ClassCastException.
         */
        private fun bind(view: View): ButtonBinding {
            val actionButtonValue = view.findViewById<Button>(R.id.C_action_button) ?: throw missingView(view, R.id.C_action_button)
            val titleViewValue = view.findViewById<TextView>(R.id.C_title_view) ?: throw missingView(view, R.id.C_title_view)
            val subtitleViewValue = view.findViewById<TextView>(R.id.C_subtitle_view) ?: throw missingView(view, R.id.C_subtitle_view)
            return ButtonBinding(
                view as ConstraintLayout,
                actionButtonValue,
                titleViewValue,
                subtitleViewValue,
            )
        }

        private fun missingView(
            layoutView: View,
            id: Int,
        ): NullPointerException = NullPointerException("Missing required view with ID: ${layoutView.resources.getResourceName(id)}")

        /**
         * checked is the state the user asked for, and early exits that refuse it set
         * actionButton.isSelected to !checked to show the previous state. The checks run in a
         * fixed order: system permission, first-time consent, disabled notice, then the title
         * match. Each earlier branch returns, so reordering them changes which dialog the user
         * sees.
         */
        fun handleToggle(
            viewHolder: PushOptionViewHolder,
            model: SettingPushOption,
            checked: Boolean,
        ) {
            val notificationManager = NotificationManagerCompat.from(viewHolder.itemView.context)

            // 시스템 알림 권한 확인
            if (!notificationManager.areNotificationsEnabled()) {
                viewHolder.config.actionButton.isSelected = !checked
                return
            }
            val itemView = viewHolder.itemView

            // Turning on before the consent dialog has been shown opens that dialog and returns
            // without changing anything here; the DialogButtonListener instances with codes 0 and
            // 1 receive the holder so they can act on the answer.
            if (checked && !AppPreferences.dialogShown) {
                CommonDialog(itemView.context, CommonDialogType.TwoButton, false).apply {
                    showSubtitle(itemView.context.getString(R.string.push_option_consent_message))
                    setButton(DialogInterface.BUTTON_NEGATIVE, itemView.context.getString(R.string.dialog_negative), DialogButtonListener(viewHolder, 0))
                    setButton(DialogInterface.BUTTON_POSITIVE, itemView.context.getString(R.string.dialog_positive), DialogButtonListener(viewHolder, 1))
                }.show()
                return
            }

            val title = viewHolder.config.titleView.text.toString()
            val notices = itemView.context.getString(R.string.push_option_agree_receive)

            // isNoti is true only when switching on a disabled-UI model whose title is not the
            // agree-to-receive text. For example, checked=true, isDisabledUI=true and any other
            // title gives true, while the same values with checked=false give false.
            val isNoti = if (checked) {
                model.isDisabledUI && title != notices
            } else {
                false
            }
            if (checked && isNoti) {
                viewHolder.config.actionButton.isSelected = !checked
                CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                    showSubtitle(itemView.context.getString(R.string.notice_dialog_1))
                    this.setButton(DialogInterface.BUTTON_POSITIVE, itemView.context.getString(R.string.dialog_positive), DismissDialogListener(9))
                }.show()
                return
            }

            // Rows are told apart by comparing the shown title text to the
            // push_option_agree_receive string, so only that row goes on; any other row stops here
            // after passing the checks above.
            if (title != notices) return

            if (checked) {
                // m1.eventBus is assigned here on first use, so the !! on the next line does not see
                // null.
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                // bindingAdapterPosition is read at tap time, so the event carries the row's
                // current place in the adapter rather than the place it had when bound.
                m1.eventBus!!.post(UmidCrypto(viewHolder.bindingAdapterPosition, true))
            } else {
                // Turning off is not applied directly; a confirmation dialog is shown instead. Its
                // negative button gets SettingDialogClickListener with the holder and checked, and
                // its positive button gets DialogButtonListener with code 2.
                CommonDialog(itemView.context, CommonDialogType.TwoButton, false).apply {
                    showSubtitle(itemView.context.getString(R.string.push_option_off_message))
                    setButton(DialogInterface.BUTTON_NEGATIVE, itemView.context.getString(R.string.push_option_off_negative), SettingDialogClickListener(1, viewHolder, checked))
                    setButton(DialogInterface.BUTTON_POSITIVE, itemView.context.getString(R.string.push_option_off_positive), DialogButtonListener(viewHolder, 2))
                }.show()
            }
        }
    }
}
