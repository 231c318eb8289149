package com.drataro.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.QueueManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.NotificationUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.mqtt.RestartReceiver;
import com.drataro.sdk.view.BitmapLruCache;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver implements
		IPMSConsts {
	private static final String USE = "Y";

	private static final int START_TASK_TO_FRONT = 2;
	public static final String BADGE_ACTION = "pushreceiver.badge.action";
	public static final String BADGE_EXTRA = "pushreceiver.badge.extra";
	public static final String BADGE_TYPE = "pushreceiver.badge.type";
	public static final String BADGE_TYPE_TIME = "pushreceiver.badge.type.time";
	public static final String BADGE_TYPE_COUNT_INTIME = "pushreceiver.badge.update.countInTime";
	public static final int BADGE_TYPE_CANCELED = 1;
	public static final int BADGE_TYPE_CLICKED = 2;
	public static final int BADGE_TYPE_UPDATE = 3;
	public static final int BADGE_TYPE_CLEAR = 4;
	public static final int BADGE_TYPE_INCREASE = 5;
	public static final String NOTIFICATION_GROUP = "com.drataro.sdk.notification_type";
	public static final int NOTIFICATION_SUMMARY_ID = 30000;

	private final Handler mFinishHandler = new Handler();
	private static final int DEFAULT_SHOWING_TIME = 30000;
	private WakeLock wl;
	private Prefs prefs;

	private PowerManager pm;

	private Bitmap mPushImage;

	private Bitmap thumbnailImage;

	private boolean hasImage = false;
	private boolean hasThumbnail = false;

	private final Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			if (wl != null && wl.isHeld()) {
				wl.release();
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		CLog.i("onReceive() -> " + intent.toString());
		prefs = new Prefs(context);

		mPushImage = null;
		if (intent.getAction().equals(BADGE_ACTION)) {
			switch (intent.getIntExtra(BADGE_TYPE, 0)) {
			case BADGE_TYPE_CANCELED:
				long lastUpdateTime = prefs.getLong(BADGE_TYPE_TIME);
				long nowUpdateTime = new Date().getTime();
				int countInTime = prefs.getInt(BADGE_TYPE_COUNT_INTIME);

				if (lastUpdateTime == 0) {
					prefs.putLong(BADGE_TYPE_TIME, nowUpdateTime);
					prefs.putInt(BADGE_TYPE_COUNT_INTIME, countInTime + 1);
					decreaseLauncherBadge(context);
				} else {
					if (nowUpdateTime - lastUpdateTime < 5000) {
						if (countInTime > 40) {
							clearLauncherBadge(context, false);
							prefs.putLong(BADGE_TYPE_TIME, nowUpdateTime);
							prefs.putInt(BADGE_TYPE_COUNT_INTIME, 0);
						} else {
							decreaseLauncherBadge(context);
							prefs.putInt(BADGE_TYPE_COUNT_INTIME,
									countInTime + 1);
						}
					} else {
						decreaseLauncherBadge(context);
						prefs.putLong(BADGE_TYPE_TIME, nowUpdateTime);
						prefs.putInt(BADGE_TYPE_COUNT_INTIME, 0);
					}
				}
				break;
			case BADGE_TYPE_CLEAR:
				clearLauncherBadge(context,
						intent.getBooleanExtra(BADGE_EXTRA, false));
				break;
			case BADGE_TYPE_INCREASE:
				increaseLauncherBadge(context);
				break;
			case BADGE_TYPE_UPDATE:
				updateLauncherBadge(context,
						intent.getIntExtra(BADGE_EXTRA, 0));
				break;
			case BADGE_TYPE_CLICKED:
				if (!TextUtils.isEmpty(PMSUtil.getNotificationClickListenerClass(context))) {
					sendToNotificationClickListener(context, intent.getExtras());
				}
				
				String richPushType = intent.getStringExtra("richPushType");
				if (TextUtils.isEmpty(richPushType)) {
					decreaseLauncherBadge(context);
				}
				break;
			default:
				break;
			}
		} else {
			try {
				String mqttPayload = intent
						.getStringExtra("org.mosquitto.android.mqtt.MSG");
				CLog.i("onReceive() message : " + mqttPayload);

				JSONObject jsonObj = new JSONObject(mqttPayload);

				Bundle bundle = PMSUtil.jsonToBundle(jsonObj);
				intent.putExtras(bundle);
			} catch (Exception e) {
				CLog.e(e.getMessage());
			}
			if (intent.getAction().equals("org.mosquitto.android.mqtt.MSGRECVD")) {
				CLog.i("onReceive:receive from private server");
				
			} else if (intent.getAction()
					.equals("com.baidu.push.intent.RECEIVE")) {
				CLog.i("onReceive:receive from baidu");
			}

			if (interceptMessage(context, intent.getExtras())) {
				onPushMessage(context, intent);
			}
		}
	}

	private void onPushMessage(Context context, Intent intent) {

		Bundle pushBundle = intent.getExtras();
		pushBundle.putInt("notificationId", getNotificationId());
		PushMsg pushMsg = new PushMsg(pushBundle);
		CLog.d("onPushMessage pushMsg : " + pushMsg);
		// Notification Event Listener
		String action = PMSUtil.getNotificationEventListenerAction(context);
		String className = PMSUtil.getNotificationEventListenerClass(context);
		Intent innerIntent = null;
		if (!TextUtils.isEmpty(className)) {
			if (PMSUtil.isDeclaredBroadcastReceiver(context, className)) {
				try {
					Class<?> cls = Class.forName(className);
					innerIntent = new Intent(context, cls).putExtras(pushBundle);
					innerIntent.setAction(action);
				} catch (ClassNotFoundException e) {
					CLog.i("cannot found (" + className + ")");
				}
				if (innerIntent == null) {
					innerIntent = new Intent(action).putExtras(pushBundle);
				}
				if (innerIntent != null) {
					innerIntent.addCategory(context.getPackageName());
					context.sendBroadcast(innerIntent);
				}
			} else {
				CLog.w("you must declare " + className
						+ " on your AndroidManifest.xml first");
			}
		}

		if (!StringUtil.isEmpty(pushMsg.msgId)
				&& !StringUtil.isEmpty(pushMsg.notiTitle)
				&& !StringUtil.isEmpty(pushMsg.notiMsg)
				&& !StringUtil.isEmpty(pushMsg.msgType)) {
			PMSDB pmsdb = PMSDB.getInstance(context);
			if (pmsdb.isDuplicateMsg(pushMsg.msgId)) {
				CLog.i("already exist msg");
				return;
			}

			CLog.i("NOTI FLAG : "
					+ DataKeyUtil.getDBKey(context, "noti_flag"));
			if ("N".equals(DataKeyUtil.getDBKey(context,
					"noti_flag"))) {
				CLog.w("NotiFlag is N, notification won't be shown.");
				return;
			}
			
			checkHasImage(context, pushBundle);

		} else {
			CLog.i("msgId or notiTitle or notiMsg or msgType is null");

			if (USE.equals(PMSUtil.getMQTTFlag(context))
					&& USE.equals(PMSUtil.getPrivateFlag(context))) {
				Intent intent2 = new Intent(context, RestartReceiver.class);
				intent2.setAction("MQTT.FORCE_START");
				context.sendBroadcast(intent2);
			}
		}

	}
	private void checkHasImage(Context context, final Bundle extras) {
		if (isImagePush(extras)) {
			try {
				RequestQueue mRequestQueue = QueueManager.getInstance()
						.getRequestQueueForApplication();
				ImageLoader imageLoader = new ImageLoader(mRequestQueue,
						new BitmapLruCache());
				imageLoader.get(extras.getString("notiImg"),
						new ImageListener() {
							@Override
							public void onResponse(ImageContainer container,
									boolean arg1) {
								if (container != null
										&& container.getBitmap() != null) {
									hasImage = true;
									mPushImage = container.getBitmap();
									checkHasThumbnailImage(context, extras);
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								CLog.e("onErrorResponse:"
										+ APIManager
												.getInstance(context)
												.getVolleyErrorMessage(error));
								checkHasThumbnailImage(context, extras);
							}
						});
			} catch (Exception e) {
				CLog.e(e.getMessage());
			}
		} else {
			checkHasThumbnailImage(context, extras);
		}

	}
	private void checkHasThumbnailImage(Context context, final Bundle extras) {
		String thumbnailImgUrl = extras.getString("thumbnail");

		if (!TextUtils.isEmpty(thumbnailImgUrl)) {
			try {
				RequestQueue mRequestQueue = QueueManager.getInstance()
						.getRequestQueueForApplication();
				ImageLoader imageLoader = new ImageLoader(mRequestQueue,
						new BitmapLruCache());
				imageLoader.get(thumbnailImgUrl, new ImageListener() {
					@Override
					public void onResponse(ImageContainer container,
							boolean arg1) {
						if (container != null && container.getBitmap() != null) {
							hasThumbnail = true;
							thumbnailImage = container.getBitmap();
							PMSUtil.setThumbnailBitmap(context, thumbnailImage);
							checkCategory(context, extras);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CLog.e("onErrorResponse:"
								+ APIManager.getInstance(context)
										.getVolleyErrorMessage(error));
						checkCategory(context, extras);
					}
				});
			} catch (Exception e) {
				CLog.e(e.getMessage());
			}
		} else {
			checkCategory(context, extras);
		}

	}

	private boolean interceptMessage(Context context, Bundle pushBundle) {
		boolean flag = true;

		// NotificationInterceptor
		String interceptAction = PMSUtil
				.getNotificationInterceptorAction(context);
		String interceptClass = PMSUtil
				.getNotificationInterceptorClass(context);
		Class<?> cls = null;
		Intent innerIntent = null;
		if (!TextUtils.isEmpty(interceptClass)) {
			if (PMSUtil.isDeclaredBroadcastReceiver(context, interceptClass)) {
				try {
					cls = Class.forName(interceptClass);
					innerIntent = new Intent(context, cls)
							.putExtras(pushBundle);
					innerIntent.setAction(interceptAction);
				} catch (ClassNotFoundException e) {
					CLog.i("NotificationInterceptor is not set or cannot found ("
							+ interceptClass + ")");
				}
				if (innerIntent == null) {
					CLog.d("innerIntent == null");
					innerIntent = new Intent(interceptAction)
							.putExtras(pushBundle);
				}

				if (cls != null) {
				try {
					NotificationInterceptor interceptor = (NotificationInterceptor) cls
							.newInstance();
					interceptor.onReceive(context, innerIntent);
					flag = interceptor.showNotification();
					if (!flag) {
						CLog.i("Notification won't be notified because NotificationInterceptor#showNotification() return false");
					}
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				}
				}
			} else {
				CLog.w("you must declare " + interceptClass
						+ " on your AndroidManifest.xml first");
				return true;
			}
		}

		return flag;
	}

	private void checkCategory(Context context, Bundle extras) {
		PushMsg pushMsg = new PushMsg(extras);
		if (!TextUtils.isEmpty(pushMsg.category)) {
			if ("A".equals(pushMsg.category)) {
				if (NotificationUtil.getInstance().hasForegroundServicePermission(context)) {
					Intent serviceIntent = new Intent(context, NotificationAnimatedService.class);
					extras.putInt("notificationId", 236);
					extras.putString("richPushType", "A");
					extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", hasThumbnail);
					serviceIntent.putExtras(extras);
					serviceIntent.setAction("NotificationAnimatedService.ACTION_START");
					context.startForegroundService(serviceIntent);
					if (!PMSUtil.isNotificationToStackable(context)) {
						clearLauncherBadge(context, true);
					}
				} else {
					CLog.e("If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml");
					checkStyle(context, extras);
				}
			} else if ("S".equals(pushMsg.category)) {
				if (NotificationUtil.getInstance().hasForegroundServicePermission(context)) {
					Intent serviceIntent = new Intent(context, NotificationSlideService.class);
					extras.putInt("notificationId", 235);
					extras.putString("richPushType", "S");
					extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", hasThumbnail);
					serviceIntent.putExtras(extras);
					serviceIntent.setAction("NotificationSlideService.ACTION_START");
					context.startForegroundService(serviceIntent);
					if (!PMSUtil.isNotificationToStackable(context)) {
						clearLauncherBadge(context, true);
					}
				} else {
					CLog.e("If you want to use NotificationSlideService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml");
					checkStyle(context, extras);
				}
			} else {
				checkStyle(context, extras);
			}
		} else {
			checkStyle(context, extras);
		}
	}

	private void checkStyle (Context context, Bundle extras) {
		PushMsg pushMsg = new PushMsg(extras);
		if (hasImage) {
			showNotification(context,
					extras, NotificationUtil
							.getInstance().getNotificationForImageStyle(context,
									extras, mPushImage, hasThumbnail).build());
		} else {
			showNotification(context, extras, NotificationUtil
					.getInstance().getNotificationForTextStyle(context, extras,
							hasImage, hasThumbnail).build());
		}
	}

	private boolean isImagePush(Bundle extras) {
		try {
			if (PhoneState.isNotificationNewStyle()) {
				String url = extras.getString("notiImg");
				CLog.i("notiImg:" + url);
				if (url != null && !"".equals(url) && url.indexOf("http") >= 0) {
					return true;
				}
			} else {
				throw (new Exception("wrong os version"));
			}
			throw (new Exception("no image type"));
		} catch (Exception e) {
			return false;
		}
	}

	@SuppressLint("DefaultLocale")
	private boolean isOtherApp(Context context) {
		KeyguardManager ke = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (ke.isKeyguardLocked()) {
				CLog.d("screen is locked");
				return false;
			} else {
				CLog.d("screen is unlocked");
			}

		} else {
			if (ke.inKeyguardRestrictedInputMode()) {
				CLog.d("screen is locked");
				return false;
			} else {
				CLog.d("screen is unlocked");
			}
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo lastActInfo = null;

		Field processStateField = null;
		try {
			processStateField = RunningAppProcessInfo.class
					.getDeclaredField("processState");
		} catch (NoSuchFieldException e1) {
			CLog.e(e1.getMessage());
		}

		List<RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		for (RunningAppProcessInfo appInfo : appList) {
			if (appInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				continue;
			} else {
				Integer processState = null;
				if (processStateField != null) {
				try {
					processState = processStateField.getInt(appInfo);
				} catch (IllegalAccessException e) {
					CLog.e(e.getMessage());
				} catch (IllegalArgumentException e) {
					CLog.e(e.getMessage());
				}
				}

				if (processStateField == null || (processState != null
						&& processState == START_TASK_TO_FRONT)) {
					lastActInfo = appInfo;
					break;
				}
			}
		}
		if (lastActInfo == null) {
			return false;
		}
		String topActPsName = lastActInfo.processName;
		CLog.e("TOP Activity : " + topActPsName);
		if (topActPsName.toLowerCase().indexOf("launcher") != -1
				|| topActPsName.toLowerCase().indexOf("locker") != -1
				|| topActPsName.equals("com.google.android.googlequicksearchbox")
				|| topActPsName.equals("com.cashslide")
				|| topActPsName.equals("com.kakao.home")
				|| topActPsName.equals(context.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * increase a launcher badge
	 *
	 * @param context
	 */
	private void increaseLauncherBadge(Context context) {
		if (PMSUtil.isLauncherBadgeAutoUpdateEnabled(context)) {
			int count = prefs.getInt("pref_badge_count", 0);
			count++;
			updateLauncherBadge(context, count);
		}
	}
	
	/**
	 * decrease a launcher badge(used when canceled or clicked)
	 *
	 * @param context
	 */
	private void decreaseLauncherBadge(Context context) {
		if (PMSUtil.isLauncherBadgeAutoUpdateEnabled(context)) {
			int count = prefs.getInt("pref_badge_count", 0);
			if (count > 0) {
				count--;
			}
			updateLauncherBadge(context, count);
		}
	}

	/**
	 * update a launcher badge; the given count is stored and broadcast
	 *
	 * @param context
	 * @param count
	 */
	private void updateLauncherBadge(Context context, int count) {
		if (!PMSUtil.isLauncherBadgeEnabled(context))
			return;

		prefs.putInt("pref_badge_count", count);
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		if (launchIntent != null) {
			ComponentName cn = launchIntent.getComponent();
			Intent badgeIntent = new Intent(
					"android.intent.action.BADGE_COUNT_UPDATE");
			badgeIntent.putExtra("badge_count_package_name", cn.getPackageName());
			badgeIntent.putExtra("badge_count_class_name", cn.getClassName());
			badgeIntent.putExtra("badge_count", count);

			CLog.d("badge : " + count + " package : " + cn.getPackageName() + " class : "
					+ cn.getClassName());

			context.sendBroadcast(new Intent(badgeIntent));
		}
	}

	/**
	 * clear a notification badge from a notification panel
	 *
	 * @param context
	 * @param clearAll
	 */
	private void clearLauncherBadge(Context context, boolean clearAll) {
		if (clearAll) {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		}
		updateLauncherBadge(context, 0);
	}

	private void showNotification(Context context, Bundle bundle, Notification n) {
		PushMsg pushMsg = new PushMsg(bundle);
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (!PMSUtil.isNotificationToStackable(context)) {
			clearLauncherBadge(context, true);
		}
		
		nm.notify(pushMsg.getNotificationId(), n);
		
		increaseLauncherBadge(context);

		doAfterNotificationNotified(context, bundle);
	}

	
	public int getNotificationId() {
		return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
	}
	
	public void doAfterNotificationNotified(Context context, Bundle bundle) {
		if (PMSUtil.isWakeLockScreen(context)) {
			wakeLockScreen(context);
		}

		CLog.i("ALERT FLAG : "
				+ DataKeyUtil.getDBKey(context, "alert_flag"));
		if ("Y".equals(DataKeyUtil.getDBKey(context,
				"alert_flag"))
				|| StringUtil.isEmpty(DataKeyUtil.getDBKey(context,
						"alert_flag"))) {
			showPopup(context, bundle);
		}

		// insert msg to DB with unread status
		PMSDB pmsdb = PMSDB.getInstance(context);
		insertMsgToDB(pmsdb, bundle.getString("i"));
	}
	

	private void wakeLockScreen(Context context) {
		pm = ((PowerManager) context
				.getSystemService(Context.POWER_SERVICE));

		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:tag");
		if (!pm.isScreenOn()) {
			wl.acquire();
			mFinishHandler.postDelayed(finishRunnable, DEFAULT_SHOWING_TIME);
		}
	}

	private void insertMsgToDB(PMSDB pmsdb, String msgId) {
		CLog.i("msg inserted");
		Msg popMsg = new Msg();
		popMsg.readYn = "N";
		popMsg.delYn = "N";
		popMsg.msgGrpCd = "999999";
		popMsg.expireDate = "0";		
		popMsg.msgId = msgId;
		pmsdb.insertMsg(popMsg);
	}

	private void sendToNotificationClickListener(Context context, Bundle bundle) {
		String action = PMSUtil.getNotificationClickListenerAction(context);
		String className = PMSUtil.getNotificationClickListenerClass(context);
		Intent innerIntent = null;
		if (!TextUtils.isEmpty(className)) {
			if (PMSUtil.isDeclaredBroadcastReceiver(context, className)) {
				try {
					Class<?> cls = Class.forName(className);
					innerIntent = new Intent(context, cls).putExtras(bundle);
					innerIntent.setAction(action);
				} catch (ClassNotFoundException e) {
					CLog.i("cannot found (" + className + ")");
				}
				if (innerIntent == null) {
					innerIntent = new Intent(action).putExtras(bundle);
				}

				CLog.i("sendClickEvent " + innerIntent.toString());
				context.sendBroadcast(innerIntent);
			} else {
				CLog.e("you must declare " + className
						+ " on your AndroidManifest.xml first");
			}
		}
	}

	/**
	 * Shows a toast for text messages when configured, otherwise starts the
	 * configured popup activity.
	 *
	 * @param context
	 * @param bundle
	 */
	private void showPopup(Context context, Bundle bundle) {
		try {
			PushMsg pushMsg = new PushMsg(bundle);
			if (PMSUtil.getNotiOrPopup(context) && pushMsg.msgType.equals("T")) {
				Toast.makeText(context, pushMsg.notiMsg, Toast.LENGTH_SHORT).show();
			} else {
				String className = PMSUtil.getPopupActivity(context);
				Class<?> cls = null;
				 
				if (StringUtil.isEmpty(className)) {
					return;
				}

				try {
					cls = Class.forName(className);
				} catch (ClassNotFoundException e) {
					CLog.i("PopupActivity is not set or cannot found ("
							+ className + ")");
					return;
				}

				CLog.i("pushPopupActivity :" + className);

				Intent pushActivityIntent = new Intent(context, cls);
				pushActivityIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
								| Intent.FLAG_ACTIVITY_NO_HISTORY);
				pushActivityIntent.putExtras(bundle);

				if (PMSUtil.isShowPopupActivityWhenForeground(context)) {
					if (isOtherApp(context)) {
						context.startActivity(pushActivityIntent);
					}
				} else {
					context.startActivity(pushActivityIntent);
				}

			}

		} catch (Exception e) {
			CLog.e(e.getMessage());
		}
	}

}
