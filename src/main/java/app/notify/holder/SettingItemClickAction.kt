/*
 * Handles a tap on a settings row by matching the row's displayed title against localized string
 * resources, so it routes only when the text equals one of them exactly. The security row either
 * posts HexTable or opens the app permission screen. The PIN and pattern rows open their
 * lock-change screens, and any other title does nothing.
 */
package app.notify.holder

import android.view.View
import android.widget.TextView
import app.common.BleScanner
import app.client.ClientFactory
import app.landing.PermissionRequest
import app.lock.HexTable
import app.navigation.Navigator
import app.ui.binding.SwitchBinding
import com.google.android.gms.internal.measurement.m1
import m.ssgdfm.com.R
import m.ssgdfm.com.presentation.main.data.Landing

class SettingItemClickAction(private val textView: TextView, private val holder: SettingViewHolder, private val permissionGranted: Boolean) : (View) -> Unit {
    override fun invoke(it: View): Unit {

        val title: String = textView.text.toString()
        val isSecurityItem = title == holder.itemView.context.getString(R.string.settings_security_title)
        val itemView = holder.itemView
        if (isSecurityItem) {
            val description = (holder.matcherConfig as SwitchBinding).subtitleView.text.toString()
            // The event is posted only when the subtitle shows the security-service description
            // and permission is not granted; every other security-row case opens the app
            // permission settings.
            if (description == itemView.context.getString(R.string.text_security_service_desc) && !permissionGranted) {
                if (m1.eventBus == null) {
                    m1.eventBus = m1(ClientFactory(28))
                }
                val dispatcher = m1.eventBus!!
                val adapter = BleScanner.getAdapter()
                // Carries false when BleScanner returns no adapter, otherwise whether that adapter
                // is enabled.
                dispatcher.post(HexTable(if (adapter != null) adapter.isEnabled else false))
            } else {
                val context = itemView.context
                Navigator.navigate(context, PermissionRequest(Landing.APP_PERMISSION_SETTING))
            }
        } else if (title == itemView.context.getString(R.string.settings_pin_title)) {
            val context = itemView.context
            Navigator.navigate(context, PermissionRequest(Landing.PINCODE_LOCK_CHANGE))
        } else if (title == itemView.context.getString(R.string.settings_pattern_title)) {
            val context = itemView.context
            Navigator.navigate(context, PermissionRequest(Landing.PATTERN_LOCK_CHANGE))
        }
    }
}
