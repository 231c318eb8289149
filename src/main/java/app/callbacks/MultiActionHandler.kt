/*
 * Bundles several screen callbacks in one class keyed by an integer type, with three untyped
 * slots, owner, subject and argument, cast per case. The two-argument constructor presets type 0,
 * which toasts a stored message after an error and then runs a no-argument follow-up. The
 * four-argument form presets type 1, which sends an error to an optional handler or to the common
 * ErrorHandler. The general constructor takes any type, including 2 for barcode text entry and 3
 * or higher for push-option toggles.
 */
package app.callbacks

import android.content.Context
import android.widget.Button
import android.widget.Toast
import app.log.AppLog
import app.notify.holder.PushOptionViewHolder
import app.search.barcode.BarcodeActionLambda
import app.sheet.BarcodeInputDialog
import app.ui.binding.BarcodeInputBinding
import app.ui.binding.ButtonBinding
import kotlin.jvm.internal.Lambda
import m.ssgdfm.com.R
import m.ssgdfm.com.api.ErrorHandler
import m.ssgdfm.com.data.SsgDfsResponse
import m.ssgdfm.com.presentation.search.qr.BarcodeActivity
import settings.model.SettingPushOption

/**
 * Single-argument callback shared by several screens; [type] selects the action that runs.
 */
class MultiActionHandler : Lambda<Any?>, (Any?) -> Any? {
    /**
     * Types 0 to 3 have their own cases; any other value takes the push-option toggle that reads a
     * ButtonBinding.
     */
    @JvmField
    val type: Int

    @JvmField
    val owner: Any?

    @JvmField
    val subject: Any?

    @JvmField
    val argument: Any?

    constructor(context: Context, message: String) : super(1) {
        // Subject is preset to ValueSupplier.unitSupplier, which case 0 invokes after the toast.
        type = 0
        owner = context
        subject = ValueSupplier.unitSupplier
        argument = message
    }

    constructor(
        responseClass: Class<*>,
        onError: ((Throwable) -> Unit)?,
        caller: LoginViewModel?,
        context: Context,
    ) : super(1) {
        type = 1
        subject = responseClass
        argument = onError
        owner = context
    }

    constructor(owner: Any?, subject: Any?, argument: Any?, type: Int) : super(1) {
        this.type = type
        this.owner = owner
        this.subject = subject
        this.argument = argument
    }

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // Case 0 logs the throwable, toasts the stored message, and then runs the function
                // in subject, in that order.
                val error = p1 as Throwable
                AppLog.errorWithThrowable(error, error.localizedMessage)
                val runnable = ToastRunnable(argument as String, 1)
                com.bumptech.glide.ViewHelpers.showToast(owner as Context, runnable)
                (subject as Function0<*>).invoke()
                return Unit
            }
            1 -> {
                val error = p1 as Throwable
                // Case 1 logs the response class and the error message before choosing a handler.
                AppLog.debug("handleCommonError " + (subject as Class<*>).canonicalName + " Failed: " + error.message)
                val onError = argument as Function1<Throwable, *>?
                // Falls back to the common error handling when no callback was supplied
                if (onError != null) {
                    onError.invoke(error)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    ErrorHandler.handle(subject as Class<SsgDfsResponse>, owner as Context, error)
                }
                return Unit
            }
            2 -> {
                // Input is trimmed before the check, so whitespace-only text shows the hint toast
                // and keeps the dialog open. Input "  123 " is passed on as "123", after the
                // dialog is dismissed.
                val text = (owner as BarcodeInputBinding).inputBarcode.text
                val trimmed = text.trim()
                val length = trimmed.length
                val activity = subject as BarcodeActivity
                if (length == 0) {
                    val message = activity.getString(R.string.barcode_hint_message)
                    val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    (argument as BarcodeInputDialog).dismiss()
                    BarcodeActivity.launchWithText(
                        activity,
                        trimmed.toString(),
                        BarcodeActionLambda(activity, 3),
                    )
                }
                return Unit
            }
            3 -> {
                val item = subject as SettingPushOption
                // The new state is the inverse of the button's current selection; handleToggle
                // receives it together with the option item.
                val selected = !(argument as Button).isSelected
                PushOptionViewHolder.handleToggle(owner as PushOptionViewHolder, item, selected)
                return Unit
            }
            else -> {
                val item = subject as SettingPushOption
                // Same toggle as case 3, except that the button comes from the binding's
                // actionButton.
                val selected = !(argument as ButtonBinding).actionButton.isSelected
                PushOptionViewHolder.handleToggle(owner as PushOptionViewHolder, item, selected)
                return Unit
            }
        }
    }
}
