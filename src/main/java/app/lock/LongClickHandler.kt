/*
 * Shows a ChangeServerDialogFragment on a long click and returns true to consume it. Kind 0 casts
 * target to SettingActivity and uses its fragment manager; any other kind casts target to
 * ServerErrorDialog and uses that dialog's context instead.
 */
package app.lock

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.config.ChangeServerDialogFragment
import app.dialog2.ServerErrorDialog
import m.ssgdfm.com.presentation.setting.SettingActivity

class LongClickHandler(
    private val kind: Int, private val target: Any?) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0 -> {
                val settingActivity: FragmentActivity = target as SettingActivity
                val dialog = ChangeServerDialogFragment()
                dialog.show(settingActivity.supportFragmentManager, dialog.dialogTag)
                true
            }
            else -> {
                val errorDialog = target as ServerErrorDialog
                val context: Context? = errorDialog.context
                // A null context or one that is not a FragmentActivity fails this check, so
                // nothing is shown and false leaves the long click unhandled.
                if (context is FragmentActivity) {
                    val dialog = ChangeServerDialogFragment()
                    dialog.show(context.supportFragmentManager, dialog.dialogTag)
                    true
                } else {
                    false
                }
            }
        }
    }
}
