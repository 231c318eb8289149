/*
 * Shows a bottom sheet offering three quick-login setups. The fingerprint item checks biometric
 * availability and then either starts a BiometricPrompt or shows a one-button dialog. The pattern
 * and PIN items hand off to Navigator with a PermissionRequest. All wiring is done in onResume, so
 * it is repeated on every resume, and closing through the top image slides the sheet down before
 * invoking dismissCallback.
 */
package app.config

import android.widget.ImageView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.analytics.Analytics
import app.presentation.handlers.BiometricAuthCallback
import androidx.core.content.ContextCompat
import app.delegate.ViewBinder
import app.dialog3.CommonDialog
import app.landing.PermissionRequest
import app.log.AppLog
import app.navigation.Navigator
import com.bumptech.glide.ViewHelpers
import m.ssgdfm.com.R
import m.ssgdfm.com.databinding.DialogEasyLoginBottomSheetBinding
import m.ssgdfm.com.presentation.main.data.Landing
import app.dialog3.CommonDialog.CommonDialogType

class EasyLoginBottomSheet : BaseSheetDialogFragment() {

    companion object {}

    override val layoutId: Int get() {
        return R.layout.bottomsheet_easy_login;
    }

    private val binding by ViewBinder.viewBinding(this, EasyLoginBindingFactory::bind)

    private val viewModel by lazy(AppComponentProvider.INSTANCE)

    /**
     * Only the close image invokes this, after dismissWithSlideDown; a null value skips the call.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        with(binding) {
            ViewHelpers.onClick(imageView) {
                Analytics.logEvent("CRAP", "EXIT")
                dismissWithSlideDown()
                this@EasyLoginBottomSheet.dismissCallback?.invoke()
            }

            firstItem.also { item ->
                (item.imageView as ImageView).setImageResource(R.drawable.ic_login_fingerprint)
                item.textView.text = requireContext().getString(R.string.easy_login_first_item)
                ViewHelpers.onClick(item.rootView) {
                    Analytics.logEvent("CRAP", "LA", "LA1")
                    // canAuthenticate() decides the branch: SUCCESS starts the prompt,
                    // NONE_ENROLLED asks the user to enroll, and every other code, such as no
                    // hardware or hardware unavailable, goes to the unsupported branch.
                    val biometricEnable = BiometricManager.from(requireContext()).canAuthenticate()
                    when (biometricEnable) {
                        BiometricManager.BIOMETRIC_SUCCESS ->  {
                            AppLog.debug("생채 인증 가능한 디바이스 입니다.")
                            // The main executor delivers BiometricAuthCallback results on the UI
                            // thread, where they can touch this fragment.
                            val executor = ContextCompat.getMainExecutor(requireContext())

                            val biometricCallback = BiometricAuthCallback(2, this@EasyLoginBottomSheet)
                            // The prompt is bound to the hosting activity, and requireActivity
                            // throws if the sheet is already detached.
                            val biometricAuth = BiometricPrompt(
                                requireActivity(),
                                executor,
                                biometricCallback
                            )

                            // androidx requires a non-empty negative button text when device
                            // credentials are not allowed, or build() throws;
                            // setConfirmationRequired(false) lets passive biometrics finish
                            // without a confirm tap.
                            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                                .setTitle(requireContext().getString(R.string.biometric_auth_title))
                                .setSubtitle(requireContext().getString(R.string.biometric_auth_subtitle))
                                .setNegativeButtonText(requireContext().getString(R.string.biometric_auth_cancel_button))
                                .setConfirmationRequired(false)
                                .build()

                            biometricAuth.authenticate(promptInfo)
                        }
                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                            // Only the dialog is shown; the sheet itself stays open.
                            val dialog = CommonDialog(requireContext(), CommonDialogType.OneButton, false)
                            dialog.showSubtitle(requireContext().getString(R.string.biometric_error_none_enrolled))
                            dialog.show()
                        }
                        else -> {
                            val dialog = CommonDialog(requireContext(), CommonDialogType.OneButton, false)
                            dialog.showSubtitle(requireContext().getString(R.string.biometric_error_none_supported))
                            dialog.show()
                            // Of the three branches, only this one also logs, using the same
                            // message the user sees.
                            AppLog.error(requireContext().getString(R.string.biometric_error_none_supported))
                        }
                    }
                }
            }
            secondItem.also { item ->
                (item.imageView as ImageView).setImageResource(R.drawable.ic_pattern)
                item.textView.text = requireContext().getString(R.string.easy_login_second_item)
                ViewHelpers.onClick(item.rootView) {
                    Analytics.logEvent("CRAP", "LA", "LA2")
                    // Pattern setup is not done here: the sheet navigates away and does not
                    // dismiss itself.
                    Navigator.navigate(requireActivity(), PermissionRequest(Landing.PATTERN_LOCK_CHANGE))
                }
            }
            thirdItem.also { item ->
                (item.imageView as ImageView).setImageResource(R.drawable.ic_password)
                item.textView.text = requireContext().getString(R.string.easy_login_password)
                ViewHelpers.onClick(item.rootView) {
                    Analytics.logEvent("CRAP", "LA", "LA3")
                    Navigator.navigate(requireActivity(), PermissionRequest(Landing.PINCODE_LOCK_CHANGE))
                }
            }
        }
    }

}
