package app.notify.holder

import android.content.DialogInterface
import app.client.ClientFactory
import com.google.android.gms.internal.measurement.m1

/**
 * Button of the push-off confirm dialog that applies the change: dismisses the dialog and posts
 * the new switch state to the settings screen, which hands it to the push SDK. kind 0 is the
 * member row and 1 the non-member row; both post the same event.
 */
class DelayedShowRunnable(
    private val checked: Boolean,
    private val holder: SettingViewHolder,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (m1.eventBus == null) {
            m1.eventBus = m1(ClientFactory(28))
        }
        m1.eventBus!!.post(app.lock.DelayedShowRunnable(checked))
    }
}
