/*
 * Shows a one-button dialog with today's date in the activity's date format, choosing one of two
 * templates by flag, unless the activity is finishing.
 */
package app.lock

import android.content.DialogInterface
import app.dialog3.CommonDialog
import app.presentation.handlers.DismissDialogListener
import m.ssgdfm.com.presentation.setting.SettingActivity
import app.dialog3.CommonDialog.CommonDialogType
import java.text.SimpleDateFormat
import java.util.Date

internal fun SettingActivity.showDateDialog(flag: Boolean) {
    if (!isFinishing) {
        val dialog = CommonDialog(this, CommonDialogType.OneButton, false)
        val template = if (flag) getString(2131820593)
        else getString(2131820592)
        dialog.showSubtitle(String.format(template, (dateFormat.value as SimpleDateFormat).format(Date())))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(2131820619), DismissDialogListener(6))
        dialog.show()
    }
    // Reloads the items even while finishing, since this call sits outside the check.
    settingViewModel.loadItems()
}
