/*
 * Handles a dialog button press by kind. Kind 0 runs the payload callback only when flag is false
 * and then dismisses. Any other kind dismisses and posts a UmidCrypto with the holder's adapter
 * position and flag.
 */
package app.lock

import android.content.DialogInterface
import app.notify.holder.PushOptionViewHolder
import app.client.ClientFactory
import com.google.android.gms.internal.measurement.m1

class SettingDialogClickListener(
    private val kind: Int,
    private val payload: Any?,
    private val flag: Boolean,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val callback = payload as () -> Unit
                if (!flag) callback()
                di?.dismiss()
            }
            else -> {
                val holder = payload as PushOptionViewHolder
                di?.dismiss()
                // Creates the bus on first use while it is still null.
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                m1.eventBus!!.post(UmidCrypto(holder.bindingAdapterPosition, flag))
            }
        }
    }
}
