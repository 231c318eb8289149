/*
 * Builds the settings screen as an ordered list of view type and payload pairs and publishes it
 * through the items LiveData. Callers assign the nullable provider lambdas before calling
 * loadItems or refresh, and a provider left null makes its row fall back to an empty string or
 * false. Each call reads AppPreferences and the providers afresh. The login, common label and
 * language rows always come first, and the login-retention, biometric, pattern and PIN rows appear
 * only when logged in. The push, permission and version sections follow, and request forwards to
 * the inherited loadUserData.
 */
package app.lock

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import app.callbacks.LoginViewModel
import app.common.BleScanner
import app.log.AppLog
import app.viewholder.MarginItem
import app.webbridge.AppPreferences
import app.webbridge.IntroHolder
import com.google.android.gms.internal.measurement.DeviceChecks
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.api.RetrofitClient
import m.ssgdfm.com.presentation.setting.`SettingViewModel$ViewType` as ViewType
import settings.model.PushConfigItem
import settings.model.SettingLabelDescItem
import settings.model.SettingLabelItem
import settings.model.SettingLoginOutItem
import settings.model.SettingPrimaryItem
import settings.model.SettingPushOption

class SettingViewModel() : LoginViewModel() {
    /**
     * Holds a freshly built list after every loadItems call, so observers always receive the
     * complete list rather than changes.
     */
    val items = MutableLiveData<List<Pair<ViewType, Any?>>>()


    override fun onCleared() {
        super.onCleared();
        AppLog.debug("onCleared")
    }

    val retrofitClient: RetrofitClient = RetrofitClient.instance
    /**
     * None of these lambdas is set in this class; each is read during loadItems, so assigning one
     * later has no effect until the next loadItems or refresh.
     */
    var appVersionProvider: (() -> String)? = null
    var stringResolver: ((Int) -> String)? = null
    var timerTextFormatter: ((Boolean) -> String)? = null

    var pushEnabledProvider: (() -> Boolean)? = null
    var pushSwitchProvider: (() -> Boolean)? = null
    var timerEnabledProvider: (() -> Boolean)? = null
    var loginPushEnabledProvider: (() -> Boolean)? = null
    var bluetoothConnectProvider: (() -> Boolean)? = null
    var loginStateProvider: (() -> Boolean)? = null
    var loginDownloadEnabledProvider: (() -> Boolean)? = null

    var permissionChecker: ((String) -> Boolean)? = null
    var bluetoothDisabledProvider: (() -> Any?)? = null
    fun loadItems() {
        val new = ArrayList<Pair<ViewType, Any?>>()
        val login = ViewType.SETTING_LOGIN_TYPE
        // When logged in, the label is the user's display name, or an empty name when userData is
        // null, then a space and a resolved string; when logged out, it is an empty label.
        val joinOrAll: String = if (AppPreferences.isLoggedIn) (AppPreferences.userData?.getUserDisplayName() ?: "") + " " + stringResolver?.invoke(2131820861) else ""
        (new).add(Pair(login, SettingLoginOutItem(joinOrAll, AppPreferences.isLoggedIn)))
        val gap = ViewType.SETTING_GAP
        (new).add(Pair(gap, null))
        val label = ViewType.SETTING_COMMON_TITLE_LABEL
        (new).add(Pair(label, SettingLabelItem(stringResolver?.invoke(2131820863) ?: "")))
        // language setting
        (new).add(Pair(ViewType.SETTING_LANGUAGE_TYPE, null))
        (new).add(Pair(gap, null))
        val margin = ViewType.MARGIN_VIEW_TYPE
        val divider = ViewType.SETTING_DIVIDER
        if (AppPreferences.isLoggedIn) {
            // Both flags are false when their provider is null. A false loginStateProvider result
            // adds the section label and the login-retention row, and a true
            // loginDownloadEnabledProvider result adds the biometric, pattern and PIN block.
            val loggedIn = loginStateProvider?.invoke() ?: false
            val echo = loginDownloadEnabledProvider?.invoke() ?: false
            if (!loggedIn) {
                (new).add(Pair(label, SettingLabelItem(stringResolver?.invoke(2131820625) ?: "")))
            }
            if (!loggedIn) {
                (new).add(Pair(ViewType.SETTING_LOGIN_STATUS_RETAIN_TYPE, SettingPrimaryItem((stringResolver?.invoke(2131820901) ?: ""),
                    (stringResolver?.invoke(2131820902) ?: ""), false,
                    AppPreferences.isEasyLogin, "")))
                // The gap carries 32 only when the retention row has no block after it; with both
                // flags false the rows are the label, the retention row, then Pair(gap, 32).
                if (!echo)
                    (new).add(Pair(gap, 32))
            }
            if (echo) {
                // The biometric row and its divider are added only when DeviceChecks.canUseBiometric returns true; the
                // pattern and PIN rows are not gated by it.
                if (DeviceChecks.canUseBiometric(SsgDfsApplication.application)) {
                    (new).add(Pair(divider, null))
                    (new).add(Pair(ViewType.SETTING_BIOMETRIC_TYPE, SettingPrimaryItem((stringResolver?.invoke(2131820866) ?: ""),
                        (stringResolver?.invoke(2131820871) ?: ""), true,
                        AppPreferences.isEasyLoginSet(), "")))
                }
                (new).add(Pair(divider, null))
                (new).add(Pair(ViewType.SETTING_PATTERN_TYPE, SettingPrimaryItem((stringResolver?.invoke(2131820879) ?: ""),
                    (stringResolver?.invoke(2131820882) ?: ""), true,
                    AppPreferences.getPatternType(), (stringResolver?.invoke(2131820880) ?: "")
                )))
                (new).add(Pair(divider, null))
                (new).add(Pair(ViewType.SETTING_PIN_TYPE, SettingPrimaryItem((stringResolver?.invoke(2131820888) ?: ""),
                    (stringResolver?.invoke(2131820893) ?: ""), true,
                    AppPreferences.getPinType(), (stringResolver?.invoke(2131820890) ?: "")
                )))
                (new).add(Pair(margin, MarginItem((32 * Resources.getSystem().displayMetrics.density).toInt())))
                (new).add(Pair(gap, null))
            }
        }
        // app push
        (new).add(Pair(label, SettingLabelItem((stringResolver?.invoke(2131820925) ?: ""))))
        // Push counts as off only on an explicit false; a null provider leaves pushOff false.
        // pushOff disables the option, push and timer rows together.
        val pushOff = pushEnabledProvider?.invoke() == false
        val item = ViewType.SETTING_PUSH_CONFIG_TYPE
        (new).add(Pair(item, PushConfigItem(pushOff)))
        // Needs login and a true provider result, so when logged out it is false, which also
        // forces pushState false.
        val pushOption = AppPreferences.isLoggedIn && (loginPushEnabledProvider?.invoke() ?: false)
        val item2 = ViewType.SETTING_PUSH_OPTION_TYPE
        (new).add(Pair(item2, SettingPushOption(pushOption, stringResolver?.invoke(2131820922),
            IntroHolder.intro?.urlSet?.termsAppPush, pushOff)))
        (new).add(Pair(divider, null))
        // The switch is on only when logged in, the switch provider returns true and pushOption
        // holds; with both providers true it is true, and a false pushOption makes it false.
        val pushState = AppPreferences.isLoggedIn && (pushSwitchProvider?.invoke() ?: false) && pushOption
        val item3 = ViewType.SETTING_PUSH_TYPE
        (new).add(Pair(item3, SettingPrimaryItem((stringResolver?.invoke(2131820928) ?: ""),
            (stringResolver?.invoke(2131820929) ?: ""), true,
            pushState, "", isDisabledUI = pushOff, isEnablePush = pushOption)))
        (new).add(Pair(divider, null))
        // Uses the same view type as the row above but shows the timer switch; the timer row after
        // it gets its two times from timerTextFormatter called with true and then false.
        val item4 = ViewType.SETTING_PUSH_TYPE
        (new).add(Pair(item4, SettingPrimaryItem((stringResolver?.invoke(2131820934) ?: ""),
            (stringResolver?.invoke(2131820935) ?: ""), true,
            timerEnabledProvider?.invoke() ?: false, "", isDisabledUI = pushOff)))
        (new).add(Pair(ViewType.SETTING_PUSH_TIMER_TYPE, SettingPrimaryItem("", "", false,
            timerEnabledProvider?.invoke() ?: false, "", timerTextFormatter?.invoke(true), timerTextFormatter?.invoke(false), pushOff)))
        // Each margin is 32 dp converted with the system display density and truncated, so a
        // density of 2.75 gives (32 * 2.75).toInt() = 88 pixels.
        val margin2 = ViewType.MARGIN_VIEW_TYPE
        (new).add(Pair(margin2, MarginItem((32 * Resources.getSystem().displayMetrics.density).toInt())))
        val gap2 = ViewType.SETTING_GAP
        (new).add(Pair(gap2, null))

        (new).add(Pair(label, SettingLabelItem((stringResolver?.invoke(2131820911) ?: ""))))
        // One resolved link string is shared by the camera, Bluetooth, audio and location rows.
        val settingLink = stringResolver?.invoke(2131820860) ?: ""
        val permission = ViewType.SETTING_CAMERA_TYPE
        val strItem = SettingPrimaryItem((stringResolver?.invoke(2131820907) ?: ""),
            (stringResolver?.invoke(2131820908) ?: ""),
            false, permissionChecker?.invoke("android.permission.CAMERA") ?: false, settingLink)
        (new).add(Pair(permission, strItem))

        // The Bluetooth row and its leading divider appear only when the provider returns exactly
        // false; a null provider, or a null or true result, hides both.
        if (bluetoothDisabledProvider?.invoke() == false) {
            (new).add(Pair(divider, null))
            val permission = ViewType.SETTING_BLUETOOTH_TYPE
            // When bluetoothConnectProvider returns true, the switch shows whether
            // BLUETOOTH_CONNECT is granted. Otherwise it shows whether the BleScanner adapter is
            // enabled, and it is false when there is no adapter or no permissionChecker.
            val strItem = SettingPrimaryItem((stringResolver?.invoke(2131820905) ?: ""),
                (stringResolver?.invoke(2131820906) ?: ""),
                false, (if (bluetoothConnectProvider?.invoke() == true) {
                    permissionChecker?.invoke("android.permission.BLUETOOTH_CONNECT")
                } else BleScanner.getAdapter()?.isEnabled ?: false) ?: false, settingLink,
                isBluetoothPermission = bluetoothConnectProvider?.invoke() ?: false)
            (new).add(Pair(permission, strItem))
        }
        (new).add(Pair(divider, null))

        val audioPermission = ViewType.SETTING_AUDIO_TYPE
        val audioStrItem = SettingPrimaryItem((stringResolver?.invoke(2131820903) ?: ""),
            (stringResolver?.invoke(2131820904) ?: ""),
            false, permissionChecker?.invoke("android.permission.RECORD_AUDIO") ?: false, settingLink)
        (new).add(Pair(audioPermission, audioStrItem))

        (new).add(Pair(divider, null))
        val bluetoothPermission = ViewType.SETTING_LOCATION_TYPE
        val bluetoothStrItem = SettingPrimaryItem((stringResolver?.invoke(2131820909) ?: ""),
            (stringResolver?.invoke(2131820910) ?: ""),
            false, permissionChecker?.invoke("android.permission.ACCESS_FINE_LOCATION") ?: false, settingLink)
        (new).add(Pair(bluetoothPermission, bluetoothStrItem))

        val bluetoothMargin = ViewType.MARGIN_VIEW_TYPE
        (new).add(Pair(bluetoothMargin, MarginItem((32 * Resources.getSystem().displayMetrics.density).toInt())))

        // add gap
        val bluetooth = ViewType.SETTING_GAP
        (new).add(Pair(bluetooth, null))

        val versionf = ViewType.SETTING_VERSION_TYPE
        val version = SettingLabelDescItem((stringResolver?.invoke(2131820937) ?: ""),
            (stringResolver?.invoke(2131820938) ?: "") + " " + appVersionProvider?.invoke())
        (new).add(Pair(versionf, version))
        (new).add(Pair(margin2, MarginItem((64 * Resources.getSystem().displayMetrics.density).toInt())))
        (new).add(Pair(margin2, MarginItem((64 * Resources.getSystem().displayMetrics.density).toInt())))
        // LiveData.setValue must run on the main thread, so calling loadItems from a background
        // thread throws.
        items.value = new
    }

    /**
     * Rebuilds and republishes the whole list exactly as loadItems does.
     */
    fun refresh() = loadItems()

    /**
     * Reloads the user data from the server, then hands the outcome to onComplete.
     */
    fun request(onComplete: (Any?) -> Any?) = loadUserData(callback = { onComplete(it) })
}
