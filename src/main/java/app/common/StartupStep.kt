/*
 * Provides a shared set of no-argument factories, where each StartupStep chooses its result by
 * step. The results are fixed texts, an AppPrefs, the application, a CompositeDisposable, the
 * Bluetooth adapter, low-latency ScanSettings, or a configured TmsPushManager. The companion holds
 * one instance per step, and PushManager2 passes some of them to lazy so they run once there. Step
 * 6 writes the TMS settings through PushUtil.saveDataValue before returning the manager, and fails
 * when the manifest lacks the TMS_SET_ICON meta-data.
 */
package app.common

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.widget.ImageView

import kotlin.jvm.internal.Lambda
import io.reactivex.disposables.CompositeDisposable

import m.ssgdfm.com.R
import m.ssgdfm.com.SsgDfsApplication
import m.ssgdfm.com.presentation.intro.SchemeLandingActivity
import m.ssgdfm.com.receiver.NotificationTmsInterceptReceiver

import app.prefs.Logger
import app.prefs.PushUtil
import tms.TmsPushManager
import com.tms.sdk.DefaultDialog

class StartupStep(arity: Int, val step: Int) : Lambda<Any?>(arity), Function0<Any?> {

    /**
     * Steps 0, 3, 4 and 5 return fixed strings, and steps 3 and 5 return the same text. Steps 2
     * and 9 both return SsgDfsApplication.application. Any step outside 0 through 9 builds the
     * scan settings.
     */
    override fun invoke(): Any? = when (step) {
        0 -> {
            "링크 없음"
        }

        1 -> {
            // AppPrefs is built from PushManager2.application, so this step also forces that lazy.
            AppPrefs(PushManager2.application)
        }

        2 -> {
            SsgDfsApplication.application
        }

        3 -> {
            "FCM 설정 성공"
        }

        4 -> {
            "바이두 설정 성공"
        }

        5 -> {
            "FCM 설정 성공"
        }

        6 -> {
            val flags = SsgDfsApplication.application.applicationInfo.flags
            var resId = 0
            // The debuggable flag from the manifest decides both the stored debug_flag and
            // Logger.isDebug below.
            val isDebuggable = (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            ImageView.ScaleType.CENTER_CROP.ordinal
            val manager = PushManager2.prefHolder
            // Comparing with true makes a null or false pushDontDisturb count as off.
            val pushStopFlag = true == manager.pushDontDisturb
            val application = PushManager2.application

            // The instance is obtained before any setting is written, and this same object is the
            // step's result.
            val pushInstance = TmsPushManager.getInstance(application)
            /** 푸시서버 설정  */
            if (!TextUtils.isEmpty("YOUR_GCM_PROJECT_ID") && !TextUtils.isEmpty("YOUR_GCM_PROJECT_ID")) {
                PushUtil.saveDataValue(application, "gcm_project_id", "YOUR_GCM_PROJECT_ID");
            }

            // 2.앱 정보 변경//
            if (!TextUtils.isEmpty("YOUR_APP_KEY")) {
                PushUtil.saveDataValue(application, "app_key", "YOUR_APP_KEY");
            }
            // 2.앱 정보 변경//

            // 3.서버 정보 변경//
            if (!TextUtils.isEmpty("https://push-api.example/msg-api/")
                && !TextUtils.isEmpty("https://push-api.example/msg-api/")
            ) {
                PushUtil.saveDataValue(application, "server_url", "https://push-api.example/msg-api/");
            }
            // The lookup key comes from the app's string resources rather than a literal.
            PushUtil.saveDataValue(application, "lookup_key", application.getString(R.string.tms_lookup_key))
            // 3.서버 정보 변경//

            // 4.Debug 정보 변경//
            PushUtil.saveDataValue(application, "debug_flag", if (isDebuggable) "Y" else "N");
            Logger.isDebug = isDebuggable;
            if (!TextUtils.isEmpty(null)) {
                PushUtil.saveDataValue(application, "debug_tag", null);
                Logger.debugTag = null;
            }
            // 4.Debug 정보 변경//

            // 5.MQTT SERVER 정보 변경//
            if (!TextUtils.isEmpty(null)
                || !TextUtils.isEmpty(null)
            ) {
                val arrayMqttUrl = arrayOf<String?>(null, null)
                if (!TextUtils.isEmpty(arrayMqttUrl[0])) {
                    PushUtil.saveDataValue(application, "mqtt_server_ssl_url", arrayMqttUrl[0]);
                }
                if (!TextUtils.isEmpty(arrayMqttUrl[1])) {
                    PushUtil.saveDataValue(application, "mqtt_server_tcp_url", arrayMqttUrl[1]);
                }
            }
            // 5.MQTT SERVER 정보 변경//


            val context = TmsPushManager.context

            // These two keys are reset to empty each time step 6 runs.
            PushUtil.saveDataValue(context, "TMS_NOTI_CONTENT", "");

            PushUtil.saveDataValue(context, "notification_channel_id_set_by_forced", "");

            if (!TextUtils.isEmpty(null)) {
                if (!TextUtils.isEmpty(null)) {
                    PushUtil.saveDataValue(context, "noti_receiver_action", null);
                }
            }

            if (!TextUtils.isEmpty(null)) {
                if (!TextUtils.isEmpty(null)) {
                    PushUtil.saveDataValue(context, "push_receiver_action", null);
                }
            }

            if (!TextUtils.isEmpty("tms.intercept")) {
                PushUtil.saveDataValue(context, "notificationInterceptorAction", "tms.intercept");
            }
            // The receiver is stored as its canonical class name string, next to the intercept
            // action above.
            PushUtil.saveDataValue(context, "notificationInterceptorReceiver", NotificationTmsInterceptReceiver::class.java.getCanonicalName());

            var startHour: String? = null;
            var startMinute: String? = null;

            // The stored flag is Y only when pushDontDisturb is true.
            PushUtil.saveDataValue(context, "do_not_disturb_flag", if (pushStopFlag) "Y" else "N");
            if (!TextUtils.isEmpty(startHour) && !TextUtils.isEmpty(startMinute)) {
                PushUtil.saveDataValue(
                    context, "do_not_disturb_time",
                    startHour + startMinute
                );
            }

            // 14.Notifiaction Small icon //
            try {
                val ai = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                );
                // A missing meta-data bundle, a missing key or a non-Int value throws here. The
                // exception is swallowed, which leaves resId at 0.
                resId = ai.metaData.get("TMS_SET_ICON") as Int;

            } catch (e2: Exception) {
            }
            // A resId of 0 aborts setup with IllegalArgumentException. A lazy in PushManager2 does
            // not cache a thrown result, so the next read runs this step again.
            if (resId == 0) {
                throw IllegalArgumentException("AndroidManifest에 smallIcon이 설정되어 있지 않습니다. 필수값이므로 설정하여 주시기 바랍니다.\n예시)<meta-data android:name=\"TMS_SET_ICON\" android:resource=\"@drawable/...\"/>");
            }
            // 14.Notifiaction Small icon //

            // 15.NotificationClickActivity activity //
            if (!TextUtils.isEmpty("tms.click")) {
                if (!TextUtils.isEmpty("tms.click")) {
                    PushUtil.saveDataValue(context, "NotificationClickActivityAction", "tms.click")
                }
            }
            // Notification clicks open SchemeLandingActivity, stored by its canonical class name.
            PushUtil.saveDataValue(
                context, "NotificationClickActivityClass",
                SchemeLandingActivity::class.java.getCanonicalName()
            );
            // 15.NotificationClickActivity activity //

            // 16.NotificationClickActivity back-stack//
            PushUtil.saveDataValue(context, "NotificationClickActivityUseBackStack", "N");
            // 16.NotificationClickActivity back-stack//

            // 17.Badge 사용 여부//
            PushUtil.saveDataValue(context, "launcher_badge_enabled", "Y");
            // 17.Badge 사용 여부//

            // A push also opens the SDK's popup (DefaultDialog) over its notification.
            PushUtil.saveDataValue(context, "alert_flag", "Y");
            PushUtil.saveDataValue(context, "push_popup_activity", DefaultDialog::class.java.getCanonicalName());

            pushInstance
        }

        7 -> {
            // The context comes from BleScanner.appLazy, not PushManager2. The returned adapter is
            // null on devices without Bluetooth.
            val app = BleScanner.appLazy.value as SsgDfsApplication
            (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        }

        8 -> {
            // A fresh CompositeDisposable is created on each invoke.
            CompositeDisposable()
        }

        9 -> {
            SsgDfsApplication.application
        }

        else -> {
            // Low-latency mode scans most often, trading battery for faster beacon detection.
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build()

        }
    }

    companion object {
        /**
         * Each field fixes one step with arity 0, which matches Function0's no-argument invoke.
         */
        @JvmField
        val emptyLinkFactory = StartupStep(0, 0)

        @JvmField
        val prefsHolderFactory = StartupStep(0, 1)

        @JvmField
        val applicationFactory = StartupStep(0, 2)

        @JvmField
        val fcmSetupMessage = StartupStep(0, 3)

        @JvmField
        val baiduSetupMessage = StartupStep(0, 4)

        @JvmField
        val fcmSuccessMessage = StartupStep(0, 5)

        /**
         * PushManager2.tmsLazy wraps this instance, so the TMS setup in step 6 runs on the first
         * read of tms.
         */
        @JvmField
        val tmsFactory = StartupStep(0, 6)

        @JvmField
        val bluetoothAdapterFactory = StartupStep(0, 7)

        @JvmField
        val objectFactory = StartupStep(0, 8)

        @JvmField
        val applicationInstanceFactory = StartupStep(0, 9)

        @JvmField
        val scanSettingsFactory = StartupStep(0, 10)
    }
}
