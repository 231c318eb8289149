/*
 * Arms and cancels a one-shot wake-up alarm that broadcasts "MQTT.RESTART" to RestartReceiver 15
 * minutes ahead. RestartReceiver calls setSchedule again on each delivery, so the alarm keeps
 * repeating while both flags stay "Y". cancelSchedule rebuilds a matching PendingIntent so the
 * alarm system can find and remove the pending one. The AlarmManager is looked up on first use and
 * cached.
 */
package com.drataro.sdk.push.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DateUtil;

import java.util.Calendar;

public class MQTTScheduler {

    private static MQTTScheduler instance;

    /* default time, millis of 15min */
    public static final long DEFAULT_SCHEDULE_TIME = 900000;

    /**
     * Request code shared by makePendingIntent and cancelSchedule; with the same component and
     * action, both resolve to one PendingIntent, so a new schedule replaces the old one.
     */
    private static final int SCHEDULE_ALARM_UNIQUE_ID = 901232;

    private MQTTScheduler() {
    }

    public AlarmManager privateAlarm;

    public static MQTTScheduler getInstance() {
        if (instance == null) {
            instance = new MQTTScheduler();
        }

        return instance;
    }

    private int getPendingIntentFlag(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // FLAG_IMMUTABLE is added from Android 11 (R) on; FLAG_UPDATE_CURRENT reuses the one
            // matching PendingIntent and refreshes its extras.
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }else{
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    private PendingIntent makePendingIntent(Context context) {
        Intent intent = new Intent(context, RestartReceiver.class);
        intent.setAction("MQTT.RESTART");
        return PendingIntent.getBroadcast(context, SCHEDULE_ALARM_UNIQUE_ID, intent, getPendingIntentFlag());
    }

    public void cancelSchedule(Context context) {
        CLog.d("cancelSchedule init..");
        if (privateAlarm == null) {
            privateAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        try {
            Intent intent = new Intent(context, RestartReceiver.class);
            intent.setAction("MQTT.RESTART");
            PendingIntent pending = PendingIntent.getBroadcast(context, SCHEDULE_ALARM_UNIQUE_ID, intent, getPendingIntentFlag());
            privateAlarm.cancel(pending);
            // Cancels the PendingIntent itself as well as the alarm, so the old one cannot be sent
            // again.
            pending.cancel();

        } catch (Exception e) {
            CLog.e("[ cancelSchedule ] exception: " + e.getMessage());
        }
    }

    public void setSchedule(Context context) {

        if (privateAlarm == null) {
            privateAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        Calendar cal = Calendar.getInstance();
        long next = cal.getTimeInMillis();
        // Example: a call at 12:00:00 sets the trigger to 12:15:00, in wall-clock time that wakes
        // the device.
        next += DEFAULT_SCHEDULE_TIME;

        CLog.d("AlarmManager Schedule next alarm at " + DateUtil.getMillisecondsToDate(next));
        CLog.i("Device os version: " + Build.VERSION.SDK_INT + ", Release version: " + Build.VERSION.RELEASE);

        try {
            CLog.d("Alarm schedule using setExactAndAllowWhileIdle.");
            // If exact scheduling throws, the error is logged and an inexact alarm is set
            // instead, so the cycle continues.
            privateAlarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, makePendingIntent(context));

        } catch (Exception e) {
            CLog.e(e.getMessage());
            privateAlarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, makePendingIntent(context));
        }
    }
}
