/*
 * Two-argument callback whose meaning depends on mode, with activity cast to the matching screen.
 * Mode 0 stops the BLE scan and sends the success flag and optional beacon to resultScanningBeacon
 * in the web view. The other modes treat the flag as a choice between start and end and the second
 * value as a time. They store that time and reapply the do-not-disturb window only when it is
 * enabled.
 */
package app.presentation.handlers

import app.callbacks.BaseActivity2
import app.common.BleScanner
import app.common.PushManager2
import app.log.AppLog
import m.ssgdfm.com.data.Beacon
import m.ssgdfm.com.presentation.main.MainActivity
import m.ssgdfm.com.presentation.setting.SettingActivity
import org.json.JSONObject

/**
 * Mode 0 reports a beacon scan result from [MainActivity] to the web page; any other
 * mode stores a picked push stop time in [SettingActivity].
 */
internal class ScanResultCallback(private val activity: BaseActivity2, private val mode: Int) : (Any?, Any?) -> Unit {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ) {
        when (mode) {
            0 -> {
                val currentFlag = p1 as Boolean
                val result = p2 as Beacon?
                AppLog.debug("SearchBeaconListener $currentFlag | $result")
                // The scan is stopped before reporting, whether or not a beacon was found.
                BleScanner.stopScan()
                val activity = activity as MainActivity
                val data = JSONObject()
                try {
                    // A hit gives {"scanSuccessYn":"Y","BCN_ID":…,"BCA_CD":…}, and a miss without
                    // a beacon gives only {"scanSuccessYn":"N"}.
                    data.put("scanSuccessYn", if (currentFlag) "Y" else "N")
                    result?.let {
                        data.put("BCN_ID", it.beaconID)
                        data.put("BCA_CD", it.deliveryPlace)
                    }
                } catch (e: Exception) {
                }
                val param = data.toString()
                AppLog.debug("resultScanningBeacon param: " + param)
                val jsString = String.format("resultScanningBeacon(%s);", param)
                activity.getWebView().evaluateJavascript(jsString, null)
            }
            else -> {
                val mode = p1 as Boolean
                val time = p2 as String
                val settingActivity = activity as SettingActivity
                // True stores the start of the quiet period and false stores the end.
                if (mode) {
                    settingActivity.appPrefs().prefs.edit()
                        .putString("key_push_stop_time_start", time).apply()
                } else {
                    settingActivity.appPrefs().prefs.edit()
                        .putString("key_push_stop_time_end", time).apply()
                }
                // A null or false setting skips this step. Otherwise both times are read back
                // after the write, so the new value reaches PushManager2.
                if (settingActivity.appPrefs().pushDontDisturb == true) {
                    val prefs = settingActivity.appPrefs()
                    PushManager2.setDoNotDisturbTime(
                        prefs.pushStopTimeStart,
                        prefs.pushStopTimeEnd
                    )
                }
                settingActivity.settingViewModel.refresh()
            }
        }
    }
}
