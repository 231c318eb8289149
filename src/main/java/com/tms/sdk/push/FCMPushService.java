/*
 * Receives Firebase Cloud Messaging callbacks for the SDK. Messages from an accepted sender are
 * repackaged as an explicit broadcast to PushReceiver, and refreshed tokens are saved as the
 * registration id. onMessageReceived drops null messages and empty senders before calling
 * dispatchMessage, and catches anything it throws.
 */
package com.tms.sdk.push;

import app.prefs.Logger;
import app.prefs.PushUtil;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService {

	public final void dispatchMessage(RemoteMessage message) {
		String from = message.getFrom();
		// The stored value takes precedence; the TMS property is read only when it is empty.
		String fixedSenderId = PushUtil.getDataValue(this, "gcm_project_id");
		if (TextUtils.isEmpty(fixedSenderId)) {
			fixedSenderId = PushUtil.getTmsProperty(this, "gcm_project_id");
		}

		// contains is a substring test, so the configured value may hold several sender ids and
		// the message passes if any one of them matches.
		if (fixedSenderId.contains(from)) {
			// Without a manifest declaration the broadcast would reach no receiver, so the message
			// is dropped.
			if (!PushUtil.isReceiverDeclared(getApplicationContext(), PushReceiver.class)) {
				Logger.error("you must declare " + PushReceiver.class.getCanonicalName() + " on your AndroidManifest.xml first");
				return;
			}
			Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
			intent.setAction("com.google.android.fcm.intent.RECEIVE");
			intent.addCategory(this.getApplication().getPackageName());
			// The data map travels as one JSON string extra, and the RemoteMessage itself is
			// attached too.
			JSONObject msgObject = new JSONObject(message.getData());
			intent.putExtra("org.mosquitto.android.mqtt.MSG", msgObject.toString());
			intent.putExtra("remoteMessage", message);
			sendBroadcast(intent);

		} else {
			Logger.error("No Match SenderID from:" + from + " set:" + fixedSenderId);
		}
	}

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {

		if (remoteMessage == null) {
			Logger.warn("remoteMessage is null");
			return;
		}

		if (TextUtils.isEmpty(remoteMessage.getFrom())) {
			Logger.warn("remoteMessage.getFrom() is empty");
			return;
		}

		Logger.debug("FCM OnMessageReceived From : " + remoteMessage.getFrom() + "\npayload : " + remoteMessage.getData());
		try {
			dispatchMessage(remoteMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onMessageSent(String s) {
		Logger.debug("onMessageSent() " + s);
		super.onMessageSent(s);
	}

	@Override
	public final void onNewToken(String token) {
		super.onNewToken(token);
		String logTxt;
		// An empty token is only logged and never overwrites the saved registration id.
		if (TextUtils.isEmpty(token)) {
			logTxt = "onNewToken() token is null";
		} else {
			PushUtil.saveDataValue(getApplicationContext(), "registration_id", token);
			logTxt = "onNewToken, registration ID = " + token;
		}

		Logger.debug(logTxt);
	}

	@Override
	public final void onSendError(String msgID, Exception e) {
		Logger.debug("onSendError() " + msgID + ", " + e.toString());
		super.onSendError(msgID, e);
	}
}
