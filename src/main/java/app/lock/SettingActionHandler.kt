/*
 * Sends one value to one of the settings screen's reactions, picked by the case index fixed at
 * construction, so one class can serve as many different callbacks. Each case casts the value to
 * the type it expects and acts on the activity: it may show a time picker or a dialog, reset state
 * after a language change, toggle Bluetooth, or call the push-agreement and easy-login endpoints.
 * Many cases end by reloading the view model's items and refreshing the list adapter. Some cases
 * build new instances of this class with cases 2 and 8, so control can come back here when an
 * async result arrives.
 */
package app.lock

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.base.SourceObserver
import app.callbacks.ActionHandler
import app.callbacks.EasyLoginHandler
import app.callbacks.ForwardingCallback
import app.callbacks.SuccessFailureConsumer
import app.common.BleScanner
import app.common.LanguageChangedEvent
import app.common.PushManager2
import app.dialog3.CommonDialog
import app.landing.PermissionRequest
import app.log.AppLog
import app.navigation.Navigator
import app.presentation.handlers.DismissDialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import app.search.voice.PushMessageCallback
import settings.model.SettingPushTime
import app.timepicker.TimePickerSheet
import app.ui.binding.ImageTextListBinding
import app.webbridge.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.cyviro.insight.CyviRoCore
import m.ssgdfm.com.api.RetrofitClient
import m.ssgdfm.com.presentation.main.data.Landing
import m.ssgdfm.com.presentation.setting.SettingActivity
import app.dialog3.CommonDialog.CommonDialogType
import java.text.SimpleDateFormat
import java.util.Date

/**
 * caseIndex selects the branch in invoke, and any value outside 0 to 9 falls to the last branch,
 * which expects a Boolean.
 */
class SettingActionHandler(
    private val activity: SettingActivity,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Returns Unit in every case except 8, which returns null when the list has no adapter, and a
     * value of the wrong type for a case that casts it throws ClassCastException.
     */
    override operator fun invoke(value: Any?): Any? {
        val it = value
        // This no-op completion action is shared by the subscriptions in cases 4 and 9.
        val onComplete = Functions.EMPTY_ACTION
        val a = activity
        return when (caseIndex) {
        0 -> {
            val item = it as SettingPushTime
            // Passes the start-time flag and the current time to the sheet as arguments, and sends
            // time changes to the activity's intentListener.
            val timePicker = TimePickerSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("isStart", item.isStartPushTimeSet)
                    putString("default_time", item.time)
                }
                onTimeChanged = a.intentListener
            }
            timePicker.show(a.supportFragmentManager, timePicker.dialogTag)
            Unit
        }
        1 -> {
            it as LanguageChangedEvent
            val lang = a.appPrefs().localeCode
            AppLog.debug("WISE_TRACK_LANG:$lang")
            CyviRoCore.setServiceLanguage(lang)
            CyviRoCore.createNewSession()
            // Resets the "recently_category_key" pref to an empty JSON array, then restarts from
            // the intro landing with the changeLanguage marker.
            a.appPrefs().prefs.edit().putString("recently_category_key", "[]").apply()
            val language = "changeLanguage"
            Navigator.navigate(a, PermissionRequest(Landing.INTRO, null, language))
            Unit
        }
        2 -> {
            val enabled = it as Boolean
            // Starts on the IO dispatcher, where delayedDialog waits 500 ms and then shows the
            // date dialog on the main thread.
            CoroutineScope(Dispatchers.IO).launch { a.delayedDialog(enabled) }
            Unit
        }
        3 -> {
            val runnable = it as DelayedShowRunnable
            // A case-2 handler is passed along, so if updateNotiSetting calls it with a Boolean,
            // the delayed date dialog is scheduled.
            val onDisabled = SettingActionHandler(activity, 2)
            PushManager2.updateNotiSetting(runnable.checked, onDisabled)
            Unit
        }
        4 -> {
            val holder = it as UmidCrypto
            val viewModel = a.settingViewModel
            val onFailure = ActionHandler(10, holder, a)
            // Sends "Y" or "N" based on holder.isAgreed. Success goes through ActionHandler 13,
            // which wraps the case-10 handler, and errors go through a ForwardingCallback to that
            // same handler. The subscription is kept in the view model's disposables.
            viewModel.getDisposables().add(
                viewModel.retrofitClient.createAgreeAppPushObservable(if (holder.isAgreed) "Y" else "N")
                    .subscribe(
                        PushMessageCallback(
                            ActionHandler(13, onFailure, a)::invoke,
                            3,
                        ),
                        PushMessageCallback(
                            ForwardingCallback(onFailure, 5)::invoke,
                            4,
                        ),
                        onComplete,
                    ),
            )
            Unit
        }
        5 -> {
            val data = it as CancelEvent
            val dialog = CommonDialog(a, CommonDialogType.OneButton, false)
            // Picks one of two string templates by data.isOn and fills in today's date in the
            // activity's date format.
            val template = a.getString(if (data.isOn) 2131820917 else 2131820916)
            dialog.showSubtitle(String.format(template, (a.dateFormat.value as SimpleDateFormat).format(Date())))
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.getString(2131820619), DismissDialogListener(5))
            dialog.show()
            // After the dialog, reloads the items and redraws only the row at data.position, and
            // nothing is redrawn if the list has no adapter.
            a.settingViewModel.loadItems()
            val adapter = (a.binding as ImageTextListBinding).listView.adapter
            if (adapter != null) {
                adapter.notifyItemChanged(data.position)
            }
            Unit
        }
        6 -> {
            val state = it as HexTable
            // When Bluetooth is enabled, stops scanning and disables the adapter, which is skipped
            // if the lazy value is null. Otherwise it asks the system to enable Bluetooth through
            // the activity's launcher, so that path does not reload the items.
            if (state.isEnabled) {
                BleScanner.stopScan()
                val bluetoothAdapter = BleScanner.adapterLazy.value as BluetoothAdapter?
                bluetoothAdapter?.disable()
                a.settingViewModel.loadItems()
            } else {
                a.permissionLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            Unit
        }
        7 -> {
            // The value is ignored: logged-in users get a reload, and everyone else closes the
            // screen.
            if (AppPreferences.loggedIn) {
                a.settingViewModel.loadItems()
            } else {
                a.finish()
            }
            Unit
        }
        8 -> {
            it as Boolean
            a.settingViewModel.loadItems()
            val adapter = (a.binding as ImageTextListBinding).listView.adapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
                Unit
            } else {
                null
            }
        }
        9 -> {
            val change = it as EasyLoginChange
            val easy = change.easy
            if (change.isOn) {
                // Turning the option on registers only when the user is logged in, and otherwise
                // nothing happens.
                if (AppPreferences.loggedIn) a.settingViewModel
                    .registerEasyLogin(easy, ActionHandler(11, a, change))
            } else {
                val vm = a.settingViewModel
                val onFailure = SettingActionHandler(a, 8)
                // The token and the key follow the same three-way choice. For example, easy "ptn"
                // uses patternToken and patternKey, and any value other than "bio" or "ptn" uses
                // the easy-login pair.
                val fcmToken = if (easy == "bio") {
                    AppPreferences.bioToken()
                } else if (easy == "ptn") {
                    AppPreferences.patternToken()
                } else {
                    AppPreferences.easyToken()
                }
                val easeLoginKey = if (easy == "bio") {
                    AppPreferences.biometricKey()
                } else if (easy == "ptn") {
                    AppPreferences.patternKey()
                } else {
                    AppPreferences.easyLoginKey()
                }
                // Results arrive on the main thread, and EasyLoginHandler gets a case-8 handler
                // that reloads the items and redraws the whole list.
                vm.getDisposables().add(
                    RetrofitClient.instance
                        .createExpireEasyLoginObservable(easy, fcmToken, easeLoginKey)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            SuccessFailureConsumer(
                                EasyLoginHandler(easy, onFailure, 0),
                                9,
                            ),
                            SourceObserver(3),
                            onComplete,
                        ),
                )
            }
            Unit
        }
        else -> {
            // Indexes above 9, and negative ones, only check for a Boolean and reload.
            it as Boolean
            a.settingViewModel.loadItems()
            Unit
        }
    }
    }
}
