/*
 * Turns off one easy-login method when the user confirms a dialog. The mode decides how captured
 * and host are cast, so all three must agree. Both branches compare the type with "bio", "ptn" and
 * "pin", clear the matching setting and dismiss the dialog. The settings branch also reloads its
 * view model and list.
 */
package app.presentation.handlers

import android.content.DialogInterface
import app.callbacks.BaseActivity2
import app.lock.EasyLoginChange
import app.ui.binding.ImageTextListBinding
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.setting.SettingActivity

/**
 * Clears the chosen easy login ("bio", "ptn" or "pin") when the dialog is confirmed.
 * Mode 0 serves [MainActivity] with the type as a string; any other mode serves
 * [SettingActivity] with an [EasyLoginChange] and also refreshes its settings list.
 */
internal class EasyLoginDialogListener(private val captured: Any?, private val host: BaseActivity2, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val activity = host as MainActivity
                val easy = captured as String
                // These are independent checks on one value. An unrecognised type clears nothing,
                // but the dialog is still dismissed.
                if (easy == "bio") {
                    val appPrefs = activity.appPrefs()
                    appPrefs.setBiometricLock(false)

                }

                if (easy == "ptn") {
                    val appPrefs = activity.appPrefs()
                    // A pattern or PIN lock is removed by storing null, while the biometric lock
                    // goes through a boolean setter.
                    appPrefs.patternLock = null

                }

                if (easy == "pin") {
                    val appPrefs = activity.appPrefs()
                    appPrefs.pinLock = null

                }
                dialog?.dismiss()
            }
            else -> {
                val activity = host as SettingActivity
                val changeEasyLogin = captured as EasyLoginChange
                val easy = changeEasyLogin.easy
                if (easy == "bio") {
                    val appPrefs = activity.appPrefs()
                    appPrefs.setBiometricLock(false)

                }

                if (easy == "ptn") {
                    val appPrefs = activity.appPrefs()
                    appPrefs.patternLock = null

                }

                if (easy == "pin") {
                    val appPrefs = activity.appPrefs()
                    appPrefs.pinLock = null

                }
                // The view model is refreshed before notifyDataSetChanged so the list redraws from
                // the new state. A missing adapter is skipped.
                activity.settingViewModel.refresh()
                val adapter = (activity.binding as ImageTextListBinding).listView.adapter
                adapter?.notifyDataSetChanged()
                dialog?.dismiss()
            }
        }
    }
}
