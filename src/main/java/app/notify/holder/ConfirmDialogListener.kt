package app.notify.holder

import android.content.DialogInterface
import app.client.ClientFactory
import app.lock.CancelEvent
import app.lock.ConfirmEvent
import com.google.android.gms.internal.measurement.m1

class ConfirmDialogListener(private val flag: Boolean, private val holder: SettingViewHolder, private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Type 0 posts ConfirmEvent and every other type posts CancelEvent. Both carry the
        // holder's row position and the flag, and the dialog is dismissed first.
        when (type) {
            0 -> {
                dialog?.dismiss()
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                val dispatcher = m1.eventBus!!
                dispatcher.post(ConfirmEvent(holder.bindingAdapterPosition, flag))
            }
            else -> {
                dialog?.dismiss()
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                val dispatcher = m1.eventBus!!
                dispatcher.post(CancelEvent(holder.bindingAdapterPosition, flag))
            }
        }
    }
}
