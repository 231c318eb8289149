/*
 * Reacts to BiometricPrompt outcomes for one of three hosts, chosen by the mode fixed at
 * construction. Every callback casts target to that mode's host type, so mode and target must
 * match. In mode 0 a success logs in with "bio" and an error falls back to another configured lock
 * screen. In the other modes an error or failure turns the biometric lock flag off. A success
 * turns it on, shows a confirmation dialog and, for the settings row, also checks the switch and
 * posts a change event.
 */
package app.presentation.handlers

import android.content.DialogInterface
import androidx.biometric.BiometricPrompt
import app.common.AppPrefs
import app.callbacks.DialogClickHandler
import app.client.ClientFactory
import app.config.EasyLoginBottomSheet
import app.dialog3.CommonDialog
import app.landing.PermissionRequest
import app.lock.EasyLoginChange
import app.navigation.Navigator
import app.notify.holder.SettingViewHolder
import app.ui.binding.SwitchBinding
import app.webbridge.AppPreferences
import com.google.android.gms.internal.measurement.m1
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.main.data.Landing
import app.dialog3.CommonDialog.CommonDialogType

/**
 * Biometric authentication callback. Mode 0 serves [MainActivity], mode 1 a
 * [SettingViewHolder] and any other mode an [EasyLoginBottomSheet].
 */
internal class BiometricAuthCallback(private val mode: Int, private val target: Any) : BiometricPrompt.AuthenticationCallback() {
    private fun doNothing() {
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // The checks run in order: pattern lock, then PIN, then biometric only. The first lock
        // that is set wins, and with none set nothing happens. A lockout passes type "bio" to the
        // fallback, and every other error passes an empty type.
        when (mode) {
            0 -> {
                var type = ""
                if (BiometricPrompt.ERROR_LOCKOUT == errorCode) {
                    // Too many attempts
                    type = "bio"
                }
                val activity = target as MainActivity
                if (AppPreferences.isPatternLockSet()) {
                    Navigator.navigate(activity, PermissionRequest(Landing.PATTERN_LOCK_LOGIN, type))
                } else if (AppPreferences.isPinLockSet()) {
                    activity.gotoPatternLock(type)
                } else if (AppPreferences.isBiometricLockSet()) {
                    activity.showLoginFragment()
                }
            }
            1 -> {
                val viewHolder = target as SettingViewHolder
                val vm = viewHolder.viewModel
                // The flag is cleared for every error code, before deciding whether the user sees
                // a dialog.
                vm.setBiometricLock(false)
                // Cancellation by the system, by the user or by the negative button closes
                // quietly. Any other code, such as a lockout or missing hardware, shows the
                // unavailable message.
                if (errorCode != BiometricPrompt.ERROR_CANCELED && errorCode != BiometricPrompt.ERROR_USER_CANCELED && errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    //Show error message
                    val commonDialog = CommonDialog(
                        viewHolder.itemView.context,
                        CommonDialogType.OneButton,
                        false
                    )
                    commonDialog.showSubtitle(
                        viewHolder.itemView.context.getString(R.string.setting_biometric_unavailable)
                    )
                    commonDialog.show()
                }
            }
            else -> {
                val sheet = target as EasyLoginBottomSheet
                var appPrefs = AppPrefs(sheet.requireContext())
                // The sheet only persists the flag as off, and it shows no dialog on error.
                appPrefs.setBiometricLock(false)

            }
        }
    }

    override fun onAuthenticationFailed() {
        // The prompt reports a failure for a rejected attempt. Mode 0 ignores it so the user can
        // try again, while the other modes clear the flag at once.
        when (mode) {
            0 -> {
                // Do Nothing
            }
            1 -> {
                val viewHolder = target as SettingViewHolder
                val vm = viewHolder.viewModel
                vm.setBiometricLock(false)
            }
            else -> {
                val sheet = target as EasyLoginBottomSheet
                var appPrefs = AppPrefs(sheet.requireContext())
                appPrefs.setBiometricLock(false)

            }
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        when (mode) {
            0 -> {
                val activity = target as MainActivity
                // A successful prompt in mode 0 logs in directly with easy type "bio".
                activity.loginByEasyType("bio")
            }
            1 -> {
                val viewHolder = target as SettingViewHolder
                val commonDialog = CommonDialog(
                    viewHolder.itemView.context,
                    CommonDialogType.OneButton,
                    false
                )
                commonDialog.showSubtitle(
                    viewHolder.itemView.context.getString(R.string.setting_biometric_configure_success_message)
                )
                commonDialog.show()
                // The flag is set and the switch checked only after the dialog is shown. The
                // callback, if present, then receives the row's bindingAdapterPosition.
                viewHolder.viewModel.setBiometricLock(true)
                viewHolder.matcherConfig.switchView.isChecked = true
                viewHolder.callback?.invoke(viewHolder.bindingAdapterPosition)
                // Create the shared instance on first use
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                // Posts an EasyLoginChange turning "bio" on to the shared instance.
                m1.eventBus!!.post(
                    EasyLoginChange(
                        "bio",
                        true
                    )
                )
            }
            else -> {
                val sheet = target as EasyLoginBottomSheet
                var appPrefs = AppPrefs(sheet.requireContext())
                // The flag is persisted before the confirmation dialog opens, so it stays on even
                // if the dialog is dismissed some other way.
                appPrefs.setBiometricLock(true)

                val commonDialog = CommonDialog(
                    sheet.requireContext(),
                    CommonDialogType.OneButton,
                    false
                )
                commonDialog.showSubtitle(
                    sheet.requireContext().getString(R.string.setting_biometric_configure_success_message)
                )
                // The OK button hands the sheet to DialogClickHandler mode 5 instead of only
                // closing the dialog.
                commonDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    sheet.getString(R.string.text_ok),
                    DialogClickHandler(5, sheet)
                )
                commonDialog.show()
            }
        }
    }
}
