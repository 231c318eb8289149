/*
 * Binds one settings row from a SettingPrimaryItem: a switch or an ON/OFF label, plus title,
 * footer and subtitle. evaluate restyles each view from the item's enable, disabled-UI and switch
 * flags, then installs a switch click handler. That handler picks its branch by comparing the
 * footer text with known string resources, so the footer text decides what a tap does. The
 * branches cover member and non-member push, biometric, pattern and PIN locks, and do-not-disturb;
 * they show CommonDialog prompts, post events through m1.eventBus, navigate, or write preferences,
 * and hand dialog outcomes to listeners given this holder, the callback and a numeric code.
 */
package app.notify.holder

import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.common.AppPrefs
import app.common.PushManager2
import app.dialog3.CommonDialog
import app.filter.RequestMatcher
import app.landing.PermissionRequest
import app.lock.CancelEvent
import app.lock.ConfirmEvent
import app.lock.EasyLoginChange
import app.log.AppLog
import app.prefs.PushUtil
import app.presentation.handlers.BiometricAuthCallback
import app.presentation.handlers.DismissDialogListener
import app.ui.binding.SwitchBinding
import app.webbridge.AppPreferences
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.ViewHelpers
import com.google.android.gms.internal.measurement.m1
import com.google.android.material.switchmaterial.SwitchMaterial
import app.client.ClientFactory
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.data.Landing
import app.dialog3.CommonDialog.CommonDialogType
import app.navigation.Navigator
import settings.model.SettingPrimaryItem
import tms.TmsPushManager

/**
 * bindSwitch inflates and binds the row before the superclass constructor runs, so a layout
 * missing any required view fails when the holder is built.
 */
class SettingViewHolder(
    parent: ViewGroup
) : RequestMatcher<SwitchBinding>(bindSwitch(parent)) {

    /**
     * Created on first access with the row's context; the lock and do-not-disturb branches read
     * and write preferences through it.
     */
    internal val viewModel: AppPrefs by lazy { AppPrefs(itemView.context) }
    /**
     * Resolved once at construction; text colors switch to it whenever the item is marked
     * isDisabledUI.
     */
    private val accentColor = parent.context.getColor(R.color.accent2)
    /**
     * Replaced on every bind; the click handlers below use the local callback captured at bind
     * time, not this field.
     */
    var callback: ((Int) -> Unit)? = null

    /**
     * Returns false and changes no view when args is not a SettingPrimaryItem; otherwise binds
     * every view and returns true. fn is cast unchecked, so a function of another shape fails only
     * when it is invoked.
     */
    override fun evaluate(fn: Function1<*, *>?, args: Any?): Boolean {
        @Suppress("UNCHECKED_CAST") val callback = fn as ((Int) -> Unit)?
        val item = args as? SettingPrimaryItem ?: return false

        val binding = this.matcherConfig
        val isEnabled = item.isEnable
        val isDisabled = item.isDisabledUI
        val isSwitch = item.isSwitchView

        // Switch rows show the switch checked to isEnable, with the tinted track and thumb marking
        // a disabled row.
        with(binding.switchView) {
            if (isSwitch) {
                visibility = View.VISIBLE
                // Turns off the material theme tints so the track and thumb drawables set below
                // show their own colors.
                setUseMaterialThemeColors(false)
                isChecked = isEnabled
                setTrackResource(
                    if (isDisabled) R.drawable.setting_switch_track_tint else R.drawable.setting_switch_track
                )
                setThumbResource(
                    if (isDisabled) R.drawable.setting_switch_thumb_tint else R.drawable.setting_switch_thumb
                )
            } else {
                visibility = View.GONE
            }
        }

        // Non-switch rows show the state as text instead, e.g. isEnable true gives "ON"; the text
        // uses the accent color when disabled and fixed white otherwise.
        with(binding.detailView) {
            if (isSwitch) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = if (isEnabled) "ON" else "OFF"
                setTextColor(if (isDisabled) accentColor else context.getColor(R.color.fixed_white))
            }
        }

        this.callback = callback

        with(binding.titleView) {
            setTextColor(if (isDisabled) accentColor else context.getColor(R.color.text_primary))

            val text = item.action
            // A switch row shows the action text only while enabled and non-empty, e.g. an enabled
            // switch with empty action hides the title, and so does any disabled switch; a
            // non-switch row shows it whenever it is non-empty.
            if (isSwitch) {
                if (isEnabled) {
                    if (text.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        this.text = text
                    }
                } else {
                    visibility = View.GONE
                }
            } else if (text.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                this.text = text
            }

            // The title's click action gets this holder and isEnable as read at bind time, so it
            // does not see later toggles of the switch.
            ViewHelpers.onClick(this, SettingItemClickAction(this, this@SettingViewHolder, item.isEnable))
        }

        // Applied again whether or not the switch is visible, with the same disabled choice as
        // above.
        val trackRes = if (isDisabled) R.drawable.setting_switch_track_tint else R.drawable.setting_switch_track
        with(binding.switchView) {
            setTrackResource(trackRes)
            setThumbResource(
                if (isDisabled) R.drawable.setting_switch_thumb_tint else R.drawable.setting_switch_thumb
            )
        }

        // SwitchMaterial flips its checked state before the click listener runs, so checked is the
        // new state: tapping an off switch gives true. The footer text is read at click time,
        // after the end of evaluate has set it from item.title.
        ViewHelpers.onClick(binding.switchView) { view ->
            val checked = (view as SwitchMaterial).isChecked
            val footerText = binding.footerView.text.toString()

            // A disabled row undoes the tap at once so the switch keeps its old state; of all
            // footers only the two push rows go on to show a dialog, and a logged-out user gets
            // the login prompt.
            if (isDisabled) {
                binding.switchView.isChecked = !checked
                if (footerText == itemView.context.getString(R.string.app_name_member) ||
                    footerText == itemView.context.getString(R.string.app_name_non_member)) {
                    if (!AppPreferences.isLogin) {
                        showConfirmDialog(this, callback)
                    } else {
                        // With notifications blocked at system level, a logged-in user on a
                        // disabled push row gets the system push error dialog.
                        if (!NotificationManagerCompat.from(itemView.context).areNotificationsEnabled()) {
                            showInfoDialog(this, callback)
                        }
                    }
                }
            } else if (footerText == itemView.context.getString(R.string.app_name_member)) {
                // Member push on: a logged-out user gets the login prompt and a logged-in user
                // without isEnablePush gets the system error dialog; in both cases the switch is
                // left in its new state here, and only a logged-in user with push enabled reaches
                // the event.
                if (checked) {
                    if (AppPreferences.isLogin) {
                        if (!item.isEnablePush) {
                            showInfoDialog(this, callback)
                        } else {
                            // m1.eventBus is created on first use and then shared. Every branch below
                            // repeats this check before calling S.
                            if (m1.eventBus == null) {
                                m1.eventBus = m1(ClientFactory(28))
                            }
                            // The event carries this row's adapter position and the new checked
                            // state.
                            m1.eventBus!!.post(ConfirmEvent(bindingAdapterPosition, checked))
                        }
                    } else {
                        showConfirmDialog(this, callback)
                    }
                } else {
                    // Turning member push off is not applied here. Cancel uses DialogClickListener
                    // with code 1 (the row is redrawn, still on) and confirm uses
                    // DelayedShowRunnable with code 0 (push is turned off).
                    CommonDialog(itemView.context, CommonDialogType.TwoButton, false).apply {
                        showSubtitle(itemView.context.getString(R.string.dialog_message_delete_member_push_off))
                        setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            itemView.context.getString(R.string.btn_cancel),
                            DialogClickListener(callback, this@SettingViewHolder, 1)
                        )
                        setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            itemView.context.getString(R.string.btn_confirm),
                            DelayedShowRunnable(checked, this@SettingViewHolder, 0)
                        )
                        show()
                    }
                }
            } else if (footerText == itemView.context.getString(R.string.app_name_non_member)) {
                // Non-member push on is checked in order: login, then isEnablePush, then LBS
                // consent; only a row passing all three posts CancelEvent.
                if (checked) {
                    if (!AppPreferences.isLogin) {
                        showConfirmDialog(this, callback)
                    } else if (!item.isEnablePush) {
                        showInfoDialog(this, callback)
                    } else if (!item.isLBSPushAgreeChecked) {
                        // The tap turned the switch on, so it is put back off while the consent
                        // notice is shown.
                        binding.switchView.isChecked = false
                        CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                            showSubtitle(itemView.context.getString(R.string.dialog_message_lbs_policy_non_member))
                            setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                itemView.context.getString(R.string.btn_ok),
                                DismissDialogListener(7)
                            )
                            show()
                        }
                    } else {
                        if (m1.eventBus == null) {
                            m1.eventBus = m1(ClientFactory(28))
                        }
                        m1.eventBus!!.post(CancelEvent(bindingAdapterPosition, checked))
                    }
                } else {
                    // Cancel uses code 1 and confirm uses code 2.
                    CommonDialog(itemView.context, CommonDialogType.TwoButton, false).apply {
                        showSubtitle(itemView.context.getString(R.string.dialog_message_delete_non_member_lbs))
                        setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            itemView.context.getString(R.string.btn_cancel),
                            DelayedShowRunnable(checked, this@SettingViewHolder, 1)
                        )
                        setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            itemView.context.getString(R.string.btn_confirm),
                            DialogClickListener(callback, this@SettingViewHolder, 2)
                        )
                        show()
                    }
                }
            } else if (footerText == itemView.context.getString(R.string.setting_screen_lock)) {
                if (checked) {
                    // Only BIOMETRIC_SUCCESS lets the prompt go ahead; every other result shows a
                    // one-button notice and yields false.
                    val biometricCheckResult = BiometricManager.from(itemView.context).canAuthenticate()

                    val canCheckBiometric = when (biometricCheckResult) {
                        BiometricManager.BIOMETRIC_SUCCESS -> {
                            AppLog.debug("생채 인증 가능한 디바이스 입니다.")
                            true
                        }
                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {

                            CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                                showSubtitle(itemView.context.getString(R.string.login_bio_enroll_request))
                                show()
                            }

                            // With no biometrics enrolled, the switch goes back to off after the
                            // enrollment request notice.
                            binding.switchView.isChecked = false
                            AppLog.error(itemView.context.getString(R.string.login_bio_enroll_request))
                            false
                        }
                        else -> {
                            CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                                showSubtitle(itemView.context.getString(R.string.login_bio_error_failed))
                                show()
                            }
                            AppLog.error(itemView.context.getString(R.string.login_bio_error_failed))
                            false
                        }
                    }

                    // The prompt runs only when biometric login is not yet enabled; the switch is
                    // set off first, and the result goes to BiometricAuthCallback with code 1.
                    if (canCheckBiometric && !AppPreferences.isEnableBiometric) {
                        binding.switchView.isChecked = false

                        val executor = ContextCompat.getMainExecutor(itemView.context)
                        val authCallback = BiometricAuthCallback(1, this@SettingViewHolder)
                        // The cast throws ClassCastException if the row's context is not a
                        // FragmentActivity, which BiometricPrompt needs as its host.
                        val targetActivity = itemView.context as FragmentActivity
                        val biometricPrompt = BiometricPrompt(
                            targetActivity,
                            executor,
                            authCallback
                        )
                        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
                            setTitle(itemView.context.getString(R.string.login_bio_register_title))
                            setSubtitle(itemView.context.getString(R.string.login_bio_confirm_request))
                            // No extra confirm tap is asked for after a passive biometric match;
                            // the negative button text is required because no device-credential
                            // fallback is allowed here.
                            setConfirmationRequired(false)
                            setNegativeButtonText(itemView.context.getString(R.string.cancel))
                        }.build()

                        biometricPrompt.authenticate(promptInfo)
                    }
                } else {
                    // Turning screen lock off shows the release notice, clears the biometric lock
                    // and posts EasyLoginChange for "bio", whether or not biometric was enabled.
                    CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                        showSubtitle(itemView.context.getString(R.string.login_bio_release_confirm_request))
                        show()
                    }
                    viewModel.setBiometricLock(false)
                    if (m1.eventBus == null) {
                        m1.eventBus = m1(ClientFactory(28))
                    }
                    m1.eventBus!!.post(EasyLoginChange("bio", false))
                }
            } else if (footerText == itemView.context.getString(R.string.login_ptn_register_title)) {
                if (checked) {
                    // Pattern on opens the pattern setup screen and sets the switch back off; if a
                    // pattern is already enabled, the tap changes nothing else.
                    if (!AppPreferences.isEnablePattern) {
                        Navigator.navigate(itemView.context, PermissionRequest(Landing.PATTERN_LOCK_CHANGE))
                        binding.switchView.isChecked = false
                    }
                } else {
                    // Pattern off shows the release notice only if a pattern was enabled, but
                    // clears the stored pattern and posts EasyLoginChange for "ptn" either way.
                    if (AppPreferences.isEnablePattern) {
                        CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                            showSubtitle(itemView.context.getString(R.string.login_release_confirm_request))
                            show()
                        }
                    }
                    viewModel.patternLock = null
                    if (m1.eventBus == null) {
                        m1.eventBus = m1(ClientFactory(28))
                    }
                    m1.eventBus!!.post(EasyLoginChange("ptn", false))
                }
            } else if (footerText == itemView.context.getString(R.string.login_pin_register_title)) {
                if (checked) {
                    // PIN on follows the pattern rules: without a PIN it resets the switch and
                    // opens PIN setup.
                    if (!AppPreferences.isEnablePin) {
                        binding.switchView.isChecked = false
                        Navigator.navigate(itemView.context, PermissionRequest(Landing.PINCODE_LOCK_CHANGE))
                    }
                } else {
                    // PIN off clears pinLock and posts EasyLoginChange for "pin" even when no PIN
                    // was enabled; the notice shows only if one was.
                    if (AppPreferences.isEnablePin) {
                        CommonDialog(itemView.context, CommonDialogType.OneButton, false).apply {
                            showSubtitle(itemView.context.getString(R.string.login_pin_release_confirm_request))
                            show()
                        }
                    }
                    viewModel.pinLock = null
                    if (m1.eventBus == null) {
                        m1.eventBus = m1(ClientFactory(28))
                    }
                    m1.eventBus!!.post(EasyLoginChange("pin", false))
                }
            } else if (footerText == itemView.context.getString(R.string.setting_do_not_disturb_signup)) {
                // Do-not-disturb saves the new state twice, as "Y"/"N" through PushUtil and as a
                // boolean under key_push_dont_disturb; PushManager2 is initialized before either
                // write.
                PushManager2.initialize()
                PushUtil.saveDataValue(TmsPushManager.context, "do_not_disturb_flag", if (checked) "Y" else "N")
                val preferences: SharedPreferences = viewModel.prefs
                preferences.edit().putBoolean("key_push_dont_disturb", checked).apply()
                // The quiet-hours range from preferences is applied only when turning on; turning
                // off writes the flags and sets no range.
                if (checked) {
                    PushManager2.setDoNotDisturbTime(
                        viewModel.pushStopTimeStart, viewModel.pushStopTimeEnd
                    )
                }
                // This is the only branch that calls the callback directly, passing the row's
                // adapter position.
                callback?.let { it(bindingAdapterPosition) }
            }
        }

        // item.title becomes the footer text that the click handler compares with string
        // resources, so on an enabled row a title matching none of them makes a tap do nothing
        // beyond the switch's own toggle.
        val footerText = item.title

        with(binding.footerView) {
            text = footerText
            setTextColor(if (isDisabled) accentColor else context.getColor(R.color.text_primary))
        }

        val subtitle = item.desc
        with(binding.subtitleView) {
            text = subtitle
            setTextColor(if (isDisabled) accentColor else context.getColor(R.color.text_secondary))
        }

        return true
    }

    companion object {
        /**
         * Inflates without attaching to parent, checks each required child in turn, and throws
         * NullPointerException naming the first missing id in the order indicatorSwitch,
         * titleView, subtitleView, detailButton, footerView; the root cast also throws if the
         * layout root is not a ConstraintLayout.
         */
        private fun bindSwitch(parent: ViewGroup): SwitchBinding {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_setting_switch, parent, false)

            val indicatorSwitch = ViewBindings.findChildViewById<SwitchMaterial>(itemView, R.id.indicatorSwitch)
            if (indicatorSwitch != null) {
                val titleView = ViewBindings.findChildViewById<TextView>(itemView, R.id.titleView)
                if (titleView != null) {
                    val subtitleView = ViewBindings.findChildViewById<TextView>(itemView, R.id.subtitleView)
                    if (subtitleView != null) {
                        val detailButton = ViewBindings.findChildViewById<TextView>(itemView, R.id.detailButton)
                        if (detailButton != null) {
                            val footerView = ViewBindings.findChildViewById<TextView>(itemView, R.id.footerView)
                            if (footerView != null) {
                                return SwitchBinding(
                                    itemView as ConstraintLayout,
                                    indicatorSwitch,
                                    titleView,
                                    subtitleView,
                                    detailButton,
                                    footerView
                                )
                            }
                            throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.footerView)))
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.detailButton)))
                    }
                    throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.subtitleView)))
                }
                throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.titleView)))
            }
            throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.indicatorSwitch)))
        }

        /**
         * Two-button login prompt whose cancel button uses DialogClickListener code 3 and OK
         * button code 4, both with the row's callback.
         */
        private fun showConfirmDialog(holder: SettingViewHolder, callback: ((Int) -> Unit)?) {
            CommonDialog(holder.itemView.context, CommonDialogType.TwoButton, false).apply {
                showSubtitle(holder.itemView.context.getString(R.string.dialog_message_delete_login_push))
                setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    holder.itemView.context.getString(R.string.cancel),
                    DialogClickListener(callback, holder, 3)
                )
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    holder.itemView.context.getString(R.string.btn_ok),
                    DialogClickListener(callback, holder, 4)
                )
                show()
            }
        }

        /**
         * One-button system push error notice whose OK button uses DialogClickListener code 0.
         */
        private fun showInfoDialog(holder: SettingViewHolder, callback: ((Int) -> Unit)?) {
            CommonDialog(holder.itemView.context, CommonDialogType.OneButton, false).apply {
                showSubtitle(holder.itemView.context.getString(R.string.push_error_system))
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    holder.itemView.context.getString(R.string.btn_ok),
                    DialogClickListener(callback, holder, 0)
                )
                show()
            }
        }
    }
}
