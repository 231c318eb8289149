package com.drataro.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;

/**
 * 
 * MQTT 연결상태 확인 및 메시지 수신 재 실행
 * 
 * MQTTScheduler -> 등록한 AlarmManager 가 실행될 시 'MQTTJobIntentService' 를 시작한다.
 */

public class RestartReceiver extends BroadcastReceiver implements IPMSConsts {

	/* default time, 1min for connect */
	public static final long DEFAULT_CONNECTING_TIME = 60 * 1000;

	/**
	 * Only the four listed actions with both flags "Y" re-arm the alarm and enqueue work. Every
	 * other path cancels the schedule.
	 */
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		MQTTScheduler scheduler = MQTTScheduler.getInstance();

		if (intent != null) {
			String action = intent.getAction();
			CLog.i("[RestartReceiver] onReceive() action: " + action);

			if (!TextUtils.isEmpty(action)) {
				if ("MQTT.RESTART".equals(action) || "MQTT.START".equals(action) || "MQTT.FORCE_START".equals(action) || android.content.Intent.ACTION_BOOT_COMPLETED.equals(action)) {
					String flagMQTT = PMSUtil.getMQTTFlag(context);
					String flagPrivate = PMSUtil.getPrivateFlag(context);
					if("Y".equals(flagMQTT) && "Y".equals(flagPrivate)) {

						// The next alarm is set before the work is enqueued, so the chain
						// continues whatever the work does.
						scheduler.setSchedule(context);

						// MQTTJobIntentService 를 실행한다.
						MQTTJobIntentService.enqueueWork(context, new Intent(context, RestartReceiver.class));
						return;
					}
					
					scheduler.cancelSchedule(context);
					CLog.w("[ RestartReceiver ] private is not enabled");
					return;
				} 
				
				scheduler.cancelSchedule(context);
				CLog.w("[ RestartReceiver ] not support action: " + action);
				return;
			} 
			
			scheduler.cancelSchedule(context);
			CLog.w("[ RestartReceiver ] intent action is empty");
			return;
		} 
		
		scheduler.cancelSchedule(context);
		CLog.w("[ RestartReceiver ] intent is null");
		return;
	}

}
