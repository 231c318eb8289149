/*
 * Handles clicks on PermissionDialogFragment's buttons. It dismisses the fragment, creates
 * m1.eventBus from ClientFactory(28) if it is still null, and posts a PermissionRequest carrying
 * fragment.permission and a flag chosen by mode.
 */
package app.dialog

import android.view.View
import app.client.ClientFactory
import app.permission.PermissionRequest
import com.google.android.gms.internal.measurement.m1
import kotlin.jvm.internal.Lambda

/**
 * Mode 0 sends the request with false, any other mode with true; both dismiss the fragment
 * first.
 */
class PermissionClickAction(
    val fragment: PermissionDialogFragment,
    val mode: Int
) : Lambda<Any>(1),
    Function1<View, Any> {
    override fun invoke(view: View): Any {
        when (mode) {
            0 -> {
                fragment.dismiss()
                // The null check creates m1.eventBus only on first use; later clicks in either
                // mode reuse the same instance.
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                // Dismissing first means the request is posted after the dialog has been asked to
                // close.
                val g = m1.eventBus!!
                g.post(PermissionRequest(fragment.permission, false))
                // Unit is returned because the Function1<View, Any> signature needs a value.
                return Unit
            }
            else -> {
                fragment.dismiss()
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                val g = m1.eventBus!!
                g.post(PermissionRequest(fragment.permission, true))
                return Unit
            }
        }
    }
}
