/*
 * Retries read-receipt uploads for message ids still pending in storage, driven by broadcasts and
 * an alarm. A start action schedules one exact alarm ten seconds ahead, replacing any alarm
 * already set. When that alarm fires, the resend action bumps a stored attempt counter and posts
 * the pending ids to readMsg.m. A success code resets the counter, and once it reaches five a
 * start action gives up and resets it instead of scheduling.
 */
package com.tms.sdk.api.request;

import app.message.PushLogManager;
import app.message.ReadReceiptCallback;

import app.prefs.Logger;
import app.prefs.PrefStore;
import app.prefs.PushUtil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.net.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

/**
 * readMsg.m 발송 요청이 일정 시간(10초) 이내 서버가 받지 못한 경우, 발송에 실패한 요청을 재요청 하기 위해 사용한다.
 * 10초 간격으로 요청이 성공할 때 까지 5회 재전송 한다.
 */
public class ReadMsgResendScheduler extends BroadcastReceiver {
	public static final String ACTION_RESEND_START_FROM_READMSG = "ACTION_RESEND_START_FROM_READMSG";
	public static final String ACTION_RESEND_START_FROM_DEVICECERT = "ACTION_RESEND_START_FROM_DEVICECERT";
	private static final String ACTION_RESEND_RESEND = "ACTION_RESEND_RESEND";

	private static final String PREF_READMSG_RESEND_COUNT = "PREF_READMSG_RESEND_COUNT";
	public AlarmManager alarmManager;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		Logger.debug("[onReceive] action=" + action);

		JSONArray msgIds = PushUtil.getPendingReadMsgs(context);
		// With no pending ids nothing is scheduled or sent, and the counter is left untouched.
		if (msgIds.length() == 0) {
			Logger.debug("[ReadMsgResend] completed");
			return;
		}

		PrefStore store = new PrefStore(context);

		int resendCount = store.getInt(PREF_READMSG_RESEND_COUNT);

		/*
		ACTION_RESEND_START_FROM_READMSG 또는 ACTION_RESEND_START_FROM_DEVICECERT action 을 받은 경우,
		AlarmManager를 등록해서 10초 후 재요청한다.
		 */

		if (ACTION_RESEND_START_FROM_READMSG.equals(action) ||
				ACTION_RESEND_START_FROM_DEVICECERT.equals(action)) {
			Logger.debug("[ReadMsgResend] resendCount=" + resendCount);
			// Trace: a counter of 0 through 4 schedules another alarm; after five resend
			// broadcasts the counter is 5, so the next start action logs the failure and resets it
			// to 0.
			if (resendCount < 5) {
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

				Intent alarmIntent = new Intent(context, ReadMsgResendScheduler.class);
				alarmIntent.setAction(ACTION_RESEND_RESEND);
				// FLAG_NO_CREATE makes getBroadcast return null unless a matching pending intent
				// exists. This intent matches buildResendIntent by component, action and request
				// code, so a non-null result means an alarm is already set.
				int flags = PendingIntent.FLAG_NO_CREATE;
				if(PushUtil.getTargetSdkVersion(context) >= 31) flags |= PendingIntent.FLAG_IMMUTABLE;
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 901231, alarmIntent, flags);
				if (pendingIntent != null) {
					Logger.debug("[ReadMsgResend] already Scheduled");
					alarmManager.cancel(buildResendIntent(context));
				}

				long timeInMillis = Calendar.getInstance().getTimeInMillis() + 10000;
				String pattern = "yyyy-MM-dd hh:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				String nextTime = sdf.format(new Date(timeInMillis));
				Logger.info("AlarmManager Scheduled, next alarm at " + nextTime);

				Logger.debug("Device os version: " + Build.VERSION.SDK_INT);
				// If exact scheduling throws, the error is logged and an inexact alarm is set
				// instead, so the resend chain continues.
				try {
					Logger.info("Alarm schedule using setExactAndAllowWhileIdle.");
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, buildResendIntent(context));
				} catch (Exception e) {
					Logger.error(e.getMessage());
					alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, buildResendIntent(context));
				}
			} else {
				Logger.debug("[ReadMsgResend] resend failed " + msgIds.toString());
				// Resetting lets a later start action begin a fresh series of five attempts.
				store.putInt(PREF_READMSG_RESEND_COUNT, 0);
			}
		} else if(ACTION_RESEND_RESEND.equals(action)) {
			// The attempt is counted before the request, so it counts even if the call throws.
			resendCount++;
			store.putInt(PREF_READMSG_RESEND_COUNT, resendCount);

			PushLogManager lgMgr = new PushLogManager(context);
			// Only result code "000" clears the counter; any other code leaves it counting toward
			// the limit.
			ApiCallback delegate = (code, json) -> { if ("000".equals(code)) store.putInt(PREF_READMSG_RESEND_COUNT, 0); };
			try {
				lgMgr.coreManager.request("readMsg.m", PushLogManager.wrapReads(msgIds), new ReadReceiptCallback(lgMgr, msgIds, delegate, 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * FLAG_UPDATE_CURRENT keeps one shared PendingIntent across calls, which is what lets cancel
	 * and the FLAG_NO_CREATE lookup find the scheduled alarm. FLAG_IMMUTABLE is added for target
	 * SDK 31 and up, where Android requires mutability to be declared.
	 */
	public static PendingIntent buildResendIntent(Context context) {
		Intent alarmIntent = new Intent(context, ReadMsgResendScheduler.class);
		alarmIntent.setAction(ACTION_RESEND_RESEND);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if(PushUtil.getTargetSdkVersion(context) >= 31) flags |= PendingIntent.FLAG_IMMUTABLE;
		return PendingIntent.getBroadcast(context, 901231, alarmIntent, flags);
	}
}
