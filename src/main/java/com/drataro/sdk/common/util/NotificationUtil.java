/*
 * Builds and styles Android notifications for incoming push messages, and keeps the app's
 * notification channel in step with stored sound, vibration and badge settings. A builder such as
 * getNotificationCompatBuilder wraps the Bundle in a PushMsg and resolves a channel through
 * getNotificationChannelId. It then applies sound, icon, color, lights, vibration, grouping and
 * the click and delete PendingIntents, and the style builders add big text, big picture or custom
 * RemoteViews layouts on top of that base. Channel ids are numeric strings stored under
 * "noti_channel_id", and a settings mismatch replaces the channel with the next number. Device
 * checks on launcher packages, model prefix, kernel string, dark mode, SDK and target SDK choose
 * layouts, padding and grouping.
 */
package com.drataro.sdk.common.util;


import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.system.Os;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.R;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Apart from the singleton reference, the class holds no state: every method works from its
 * arguments and from settings read through PMSUtil and DataKeyUtil, so results change when those
 * stored values change.
 */
@SuppressWarnings("deprecation")
public class NotificationUtil implements IPMSConsts{

	/**
	 * Relative paths of the cached image files, each under IMAGE_PATH_ROOT; for example,
	 * IMAGE_PATH_LARGE_ICON is "image/largeIcon.png".
	 */
	public static final String IMAGE_PATH_ROOT = "image";
	public static final String IMAGE_PATH_LARGE_ICON = IMAGE_PATH_ROOT + "/largeIcon.png";
	public static final String IMAGE_PATH_THUMBNAIL = IMAGE_PATH_ROOT + "/thumbnail.png";
	public static final String IMAGE_PATH_BIG_PICTURE = IMAGE_PATH_ROOT + "/bigPicture.png";
	public static final String AUTHORITIES_PROVIDER_APPENDIX = ".pms.provider";
	// background 대비 text 의 최소 대비 값
	public static final double SAFE_CONTRAST_DIFFERENCE_VALUE = 1.6f;
	/**
	 * Created on the first getInstance call and never replaced afterwards; the private constructor
	 * keeps other code from making more instances.
	 */
	private static NotificationUtil instance = null;

	private NotificationUtil() {
		
	}

	/**
	 * Registers a channel with the given id, taking its name, importance and description from
	 * PMSUtil. Android keeps a channel's sound, vibration and badge choices once the channel
	 * exists, so these flags only take effect under a new id; getNotificationChannelId deals with
	 * this by deleting the channel and creating one under another id.
	 */
	public void createNotificationChannel(Context context, String channelId, boolean useBadge, boolean useSound, boolean useVibration) {
		NotificationChannel channel = new NotificationChannel(channelId, PMSUtil.getNotificationChannelName(context), PMSUtil.getNotificationChannelImportance(context));
		channel.setDescription(PMSUtil.getNotificationChannelDescription(context));
		channel.enableLights(true);
		channel.setLightColor(1);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		channel.setShowBadge(useBadge);
		channel.enableVibration(useVibration);
		if(useVibration) {
			// Android reads the pattern as alternating off and on durations in milliseconds, so
			// this waits one second and then vibrates for one second.
			channel.setVibrationPattern(new long[]{1000, 1000});
		}
		Uri notiSoundUri = null;
		if(useSound) {
			try {
				int notiSound = PMSUtil.getNotiSound(context);
				if(notiSound > 0) {
					notiSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
					CLog.d("notiSound " + notiSound + " uri " + notiSoundUri.toString());
				}else {
					throw new Exception("default ringtone is set");
				}

			}catch (Exception e) {
				notiSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				CLog.i(e.getMessage());
			}
			channel.setSound(notiSoundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
		}else {
			// A null sound makes the channel silent, which
			// isNotificationChannelSoundSettingMatched later reads back as a match for useSound
			// false.
			channel.setSound(null, null);
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
		CLog.d("notification channel created : " + channelId);
	}

	/**
	 * Plain multiplication by display density with no rounding; for example, 4.5 dp at density 2.0
	 * gives 9.0 px. The int overload rounds instead.
	 */
	public float dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dp * scale;
	}

	/**
	 * Shortcut for the non-colorize case, so a configured color with low contrast comes back as 0.
	 */
	public int getColor(Context context) {
		return getColor(context, false);
	}

	/**
	 * @param context
	 * @param thumbnailBitmap
	 * @param useThumbnail
	 * @return
	 */
	public Bitmap getLargeIcon(Context context, Bitmap thumbnailBitmap, boolean useThumbnail) {
		// The base icon is resolved in this order: a configured bitmap, then a configured resource
		// id decoded here. Decode failures are ignored and leave the icon null.
		Bitmap largeIcon = PMSUtil.getLargeIconBitmap(context);

		if(largeIcon == null) {
			int largeIconId = PMSUtil.getLargeIconId(context);
			if(largeIconId > 0){
				try{
					largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
				}catch (Exception e){

				}
			}
		}

		// With useThumbnail, the passed bitmap is replaced by the configured thumbnail bitmap,
		// even when that is null. Otherwise the passed bitmap survives only when thumbnails are
		// enabled and it is non-null; every other case returns the large icon. For example,
		// thumbnails on with a null argument gives the large icon.
		if(useThumbnail) {
			thumbnailBitmap = PMSUtil.getThumbnailBitmap(context);
		}else {
			if(PMSUtil.isShowThumbnail(context)) {
				if(thumbnailBitmap == null) {
					thumbnailBitmap = largeIcon;
				}
			}else {
				thumbnailBitmap = largeIcon;
			}
		}
		return thumbnailBitmap;
	}

	/**
	 * @param context
	 * @param bundle
	 * @param silent
	 * @param useThumbnail
	 * @return
	 */
	public NotificationCompat.Builder getNotificationForCustomTextStyle(Context context, Bundle bundle, boolean silent, boolean useThumbnail) {
		return getNotificationForCustomTextStyle(context, bundle, null, silent, useThumbnail);
	}

	/**
	 * Collapsed-layout shortcut: behaves the same as the full overload with isExpanded false.
	 */
	public void makeLayoutForCustomStyle(Context context, RemoteViews remoteViews, PushMsg pushMsg, int smallIconRes, Bitmap largeIconBitmap, boolean colorize, int primaryTextColor, int textColorTitle, int textColorDescription, int textColorBackground){
		makeLayoutForCustomStyle(context, remoteViews, pushMsg, smallIconRes, largeIconBitmap, colorize, primaryTextColor, textColorTitle, textColorDescription, textColorBackground, false);

	}

	/**
	 * Inverse of dpToPx(float): divides by density without rounding.
	 */
	public float pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return px / scale;
	}

	public boolean useCustomStyle(Context context, boolean isSilent) {
		return false;
	}

	/**
	 * Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For example,
	 * 16 dp at density 2.625 is 42.0 + 0.5 = 42.5, truncated to 42, and 18 dp gives 47.25 + 0.5,
	 * truncated to 47.
	 */
	public int dpToPx(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 설정된 배경색을 반환한다. colorize 가 아닐 때 글자색과의 대비가 부족하면 0 을 반환한다.
	 * @param context
	 * @param colorize
	 * @return
	 */
	public int getColor(Context context, boolean colorize) {
		// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
		// IllegalArgumentException for text it cannot parse; nothing here catches that exception.
		String notiBackColor = PMSUtil.getNotiBackColor(context);
		int color = 0;

		if(!TextUtils.isEmpty(notiBackColor)) {
			color = Color.parseColor(notiBackColor);
		}

		// A parsed 0, which is fully transparent black, is treated the same as no color. With
		// colorize on, the color is returned unchecked. Otherwise, on API 28 and later it must
		// clear the 1.6 contrast against both black and white, and before API 28 only against
		// white.
		if(!colorize && color != 0) {
			boolean hasBlackContrast = NotificationColorUtil.calculateContrast(color, Color.BLACK) > SAFE_CONTRAST_DIFFERENCE_VALUE;
			boolean hasWhiteContrast = NotificationColorUtil.calculateContrast(color, Color.WHITE) > SAFE_CONTRAST_DIFFERENCE_VALUE;
			boolean lowContrast;
			if(Build.VERSION.SDK_INT >= 28) {
				lowContrast = !hasBlackContrast || !hasWhiteContrast;
			}else {
				lowContrast = !hasWhiteContrast;
			}
			if(lowContrast) {
				CLog.w("Default color is set forced because color must have contrast with background color");
				return 0;
			}
		}

		return color;
	}

	/**
	 * @param context
	 * @param remoteViews
	 * @param pushMsg
	 * @param smallIconRes
	 * @param largeIconBitmap
	 * @param colorize
	 * @param primaryTextColor
	 * @param textColorTitle
	 * @param textColorDescription
	 * @param textColorBackground
	 * @param isExpanded
	 */
	public void makeLayoutForCustomStyle(Context context, RemoteViews remoteViews, PushMsg pushMsg, int smallIconRes, Bitmap largeIconBitmap, boolean colorize, int primaryTextColor, int textColorTitle, int textColorDescription, int textColorBackground, boolean isExpanded){
		// Padding is set first; setPaddingForCollapsedLayout returns at once on API 31+ with
		// target SDK 31+, where the v31 layouts are used.
		setPaddingForCollapsedLayout(context, remoteViews);

		// Color.TRANSPARENT is 0, the value getColor returns when no color is usable, so a 0
		// primary color leaves the layout's own text and icon colors. Background, title and
		// description colors change only when colorize is also on.
		if(primaryTextColor != Color.TRANSPARENT) {
			remoteViews.setTextColor(R.id.notification_textview_appName, primaryTextColor);
			remoteViews.setInt(R.id.notification_imageview_smallIcon, "setColorFilter", primaryTextColor);
			remoteViews.setInt(R.id.notification_imageview_expand, "setColorFilter", primaryTextColor);


			if(colorize){
				remoteViews.setInt(R.id.notification_linearlayout_container, "setBackgroundColor", textColorBackground);
				remoteViews.setInt(R.id.notification_relativelayout_expandedImageContainer, "setBackgroundColor", textColorBackground);
				remoteViews.setTextColor(R.id.notification_textview_title, textColorTitle);
				remoteViews.setTextColor(R.id.notification_textview_description, textColorDescription);
				remoteViews.setTextColor(R.id.notification_textview_time, textColorDescription);
				remoteViews.setTextColor(R.id.notification_textview_dot, textColorDescription);
			}
		}

		String notiMsg = pushMsg.notiMsg;
		// Only the collapsed view swaps in the configured big-notification message, and only when
		// expandable notifications are enabled and that message is non-empty; the expanded view
		// always shows notiMsg.
		if(!isExpanded){
			if(PMSUtil.isNotificationToExpandable(context)){
				notiMsg = PMSUtil.getBigNotiContextMsg(context);
				if(TextUtils.isEmpty(notiMsg)) {
					notiMsg = pushMsg.notiMsg;
				}
			}
		}

		remoteViews.setTextViewText(R.id.notification_textview_title, getCharSequenceFromHtml(pushMsg.notiTitle));
		remoteViews.setTextViewText(R.id.notification_textview_description, getCharSequenceFromHtml(notiMsg));
		remoteViews.setTextViewText(R.id.notification_textview_time, DateUtil.getNotificationWhenTime());
		String appName = PMSUtil.getApplicationName(context);
		remoteViews.setTextViewText(R.id.notification_textview_appName, appName);
		remoteViews.setImageViewResource(R.id.notification_imageview_smallIcon, smallIconRes);
		
		// The icon container and the image are shown or hidden together; a null bitmap hides both.
		if(largeIconBitmap != null) {
			remoteViews.setImageViewBitmap(R.id.notification_imageview_largeIcon, largeIconBitmap);
			remoteViews.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notification_imageview_largeIcon, View.VISIBLE);
		}else {
			remoteViews.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.GONE);
			remoteViews.setViewVisibility(R.id.notification_imageview_largeIcon, View.GONE);
		}

		// This runs after the block above, so in the expanded view the setting hides the icon even
		// when a bitmap was given.
		if(isExpanded){
			if(!PMSUtil.isShowLargeIconWhenExpanded(context)){
				remoteViews.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.GONE);
				remoteViews.setViewVisibility(R.id.notification_imageview_largeIcon, View.GONE);
			}
		}

		// The arrow points up in the expanded view and down in the collapsed one;
		// getNotificationForCustomTextStyle decides later whether it is visible.
		if(isExpanded){
			remoteViews.setImageViewResource(R.id.notification_imageview_expand, R.drawable.ic_sdk_navigate_up_fill);
		}else{
			remoteViews.setImageViewResource(R.id.notification_imageview_expand, R.drawable.ic_sdk_navigate_down_fill);
		}

	}

	/**
	 * Rounds the same way as the int dpToPx; for example, 100 px at density 3.0 is 33.33 + 0.5,
	 * truncated to 33.
	 */
	public int pxToDp(Context context, int px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public boolean useCustomStyle(Context context) {
		return useCustomStyle(context, false);
	}

	public Bitmap getLargeIcon(Context context) {
		return getLargeIcon(context, null, false);
	}

	/**
	 * Acts only when the target SDK is 26 or higher. It makes sure the saved channel exists and
	 * matches the current settings, and getNotificationChannelId may store a replacement id along
	 * the way.
	 */
	public void createNotificationChannel(Context context) {
		if(PMSUtil.getTargetSdkVersion(context) > 25) {
			String notificationChannelId = getSavedNotificationChannelId(context);
			getNotificationChannelId(context, notificationChannelId);
			CLog.i("notificationChannel [" + notificationChannelId + "] was created.");
		}else {
			CLog.i("notificationChannel was not created. TargetSDK Version is lower than 26.");
		}
	}

	/**
	 * Called only on a settings mismatch, just before a channel with the next id is created.
	 */
	private void deleteNotificationChannel(Context context, String currentChannel) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.deleteNotificationChannel(currentChannel);
	}

	public	static NotificationUtil getInstance() {
		if(instance == null)
			instance = new NotificationUtil();

		return instance;
	}

	// 현재 채널ID 에 1 을 더한 새로운 채널ID 를 만든다.
	private String getNewNotificationChannelId(String currentChannel) {
		// An id that is not a number, including an empty one, fails to parse and counts as 0. So
		// "3" becomes "4", "abc" becomes "1", and "2147483647" overflows to "-2147483648".
		int currentChannelInt = 0;
		try {
			currentChannelInt = Integer.parseInt(currentChannel);
		}catch (Exception e) {
			CLog.d("currentChannel parsing " + e.getMessage());
			currentChannelInt = 0;
		}
		currentChannelInt += 1;
		String newChannel = String.valueOf(currentChannelInt);

		return newChannel;
	}

	/**
	 * Follows the same rule as createNotificationChannel: a positive resource id gives an
	 * android.resource URI, otherwise the default notification ringtone. Its string form is
	 * compared with the channel's sound, so both sides must be built the same way.
	 */
	private Uri getNotiSoundUri(Context context){
		int notiSound = PMSUtil.getNotiSound(context);
		CLog.d("notiSound : " + notiSound);
		Uri notiSoundUri = null;
		if(notiSound > 0){
			notiSoundUri= Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
		}else{
			notiSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}


		return notiSoundUri;
	}

	/**
	 * Three cases: API 28 in dark mode uses the night layout, API 31+ with target SDK 31+ uses the
	 * v31 layout, and everything else uses the default collapsed layout. The first two conditions
	 * cannot both hold.
	 */
	private RemoteViews getRemoteViewsForCollapsedLayout(Context context){
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_collapsed);

		if(Build.VERSION.SDK_INT == 28 && isDarkMode(context)){
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.notification_collapsed_night);
		}

		if(Build.VERSION.SDK_INT >= 31 && PMSUtil.getTargetSdkVersion(context) >= 31){
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed_v31);
		}

		return remoteViews;
	}

	/**
	 * Chooses the expanded big-text layout by the same three cases as the collapsed layout.
	 */
	private RemoteViews getRemoteViewsForExpandedCustomText(Context context){
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_bigtext_expanded);
		if(Build.VERSION.SDK_INT == 28 && isDarkMode(context)){
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.notification_bigtext_expanded_night);
		}

		if(Build.VERSION.SDK_INT >= 31 && PMSUtil.getTargetSdkVersion(context) >= 31){
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_bigtext_expanded_v31);
		}


		return remoteViews;
	}

	/**
	 * Badge, vibration and sound must all agree; a single mismatch makes the result false.
	 */
	private boolean isNotificationChannelSettingMatched(Context context, NotificationChannel nc, boolean useBadge, boolean useVibration, boolean useSound) {
		boolean result = true;
		result &= useBadge == nc.canShowBadge();
		result &= useVibration == nc.shouldVibrate();
		result &= isNotificationChannelSoundSettingMatched(context, useSound, nc.getSound());
		return result;
	}

	/**
	 * With no channel sound, it matches only when useSound is false. With a channel sound, it
	 * matches only when useSound is true and the URI string equals getNotiSoundUri. For example, a
	 * silent channel with ring_flag "Y" fails and leads to a new channel.
	 */
	private boolean isNotificationChannelSoundSettingMatched(Context context, boolean useSound, Uri uri) {
		boolean result = false;
		if(uri == null) {
			if(!useSound) {
				result = true;
			}
		}else {
			if(useSound) {
				//현재 설정된 소리와 같은지 비교해준다.
				Uri newUri = getNotiSoundUri(context);
				if(uri.toString().equals(newUri.toString())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Broadcasts to PushReceiver with the bundle's extras plus the type value. For target SDK 31+
	 * FLAG_IMMUTABLE is added, because Android 12 requires a mutability flag on PendingIntents
	 * from apps that target it.
	 */
	private PendingIntent makePendingIntent(Context context, Bundle bundle, int intentType, int notificationId) {
		Intent intent = new Intent(context, PushReceiver.class);
		intent.setAction("pushreceiver.badge.action");
		intent.putExtras(bundle);
		intent.putExtra("pushreceiver.badge.type", intentType);
		PendingIntent resultPendingIntent = null;

		int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		if(PMSUtil.getTargetSdkVersion(context) >= 31){
			// The request code is 31 * notificationId plus the type (1 for delete, 2 for click), so
			// each notification's click and delete intents are stored separately. FLAG_UPDATE_CURRENT
			// replaces the extras of an existing match with this bundle.
			resultPendingIntent = PendingIntent.getBroadcast(context, 31 * notificationId + intentType, intent, flag);
		}else{
			resultPendingIntent = PendingIntent.getBroadcast(context, 31 * notificationId + intentType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return resultPendingIntent;
	}

	private PendingIntent makePendingIntentForClickActivity(Context context, Bundle bundle, int notificationId) {

		// Returns null when no class is configured or Class.forName cannot find it; callers then
		// leave the content intent unset.
		String action = PMSUtil.getNotificationClickActivityAction(context);
		String className = PMSUtil.getNotificationClickActivityClass(context);

		Intent i = null;
		PendingIntent resultPendingIntent = null;

		if(TextUtils.isEmpty(className)){
			return resultPendingIntent;
		}

		try {
			Class<?> clazz = Class.forName(className);
			i = new Intent(context, clazz);
		} catch (ClassNotFoundException e) {
			CLog.i("cannot found (" + className + ")");
		}
		if(i == null) return resultPendingIntent;

		i.putExtras(bundle);
		i.setAction(action);

		// With the back stack option, TaskStackBuilder adds the activity's declared parent chain.
		// Otherwise an optional flag value stored as decimal text is set on the intent, and a
		// value that is not a number is only printed. Both paths use notificationId as the request
		// code, so each notification keeps its own PendingIntent.
		if(PMSUtil.getNotificationClickActivityUseBackStack(context)) {
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntentWithParentStack(i);
			if(PMSUtil.getTargetSdkVersion(context) >= 31){
				resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}else{
				resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}else {
			if(PMSUtil.getNotificationClickActivityFlagEnable(context)) {
				String flag = PMSUtil.getNotificationClickActivityFlag(context);
				try {
					// setFlags replaces any existing flags; for example, "268435456" sets only
					// FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Integer.parseInt(flag));
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if(PMSUtil.getTargetSdkVersion(context) >= 31){
				resultPendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}else{
				resultPendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
			}

		}

		return resultPendingIntent;
	}

	// 현재 홈 런처가 삼성 런처인지 확인한다.
	public boolean checkUsingSamsungHomeLauncher(Context context) {
		// Returns true as soon as any activity that resolves a HOME intent belongs to one of the
		// two listed packages. Null entries, a missing activityInfo and empty package names are
		// skipped, and a null or empty result gives false.
		List<String> homeLauncherNames = new ArrayList<String>();
		homeLauncherNames.add("com.sec.android.app.launcher");
		homeLauncherNames.add("com.sec.android.app.twlauncher");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> tempList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(tempList == null)
			return false;

		if(tempList.size() == 0) return false;
		for(ResolveInfo item : tempList) {
			if(item != null) {
				if(item.activityInfo != null) {
					String homepackage = item.activityInfo.packageName;
					if(!TextUtils.isEmpty(homepackage)) {
						if(homeLauncherNames.contains(homepackage)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	// 벡터 드로어블을 비트맵으로 그려서 반환한다.
	public Bitmap getBitmapFromVectorDrawable(Context context, int id) {
		// Draws at the drawable's intrinsic size. Bitmap.createBitmap throws for a width or height
		// of zero or less, which is what drawables without an intrinsic size report, and a null
		// drawable fails before that.
		Drawable vectorDrawable = ContextCompat.getDrawable(context, id);
		Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		vectorDrawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 입력 받은 색을 배경색으로 사용할 때 그려질 글자색을 반환해준다.
	 * @param textColor 배경 색
	 * @return 입력 받은 색을 배경으로 사용하였을때
	 * 글자가 그려지기 적절한 색
	 */
	public int getBlackOrWhiteColor(int textColor){
		// Chooses white when white text clears the 1.6 contrast against the given background, and
		// black otherwise.
		double blackContrast = NotificationColorUtil.calculateContrast(textColor, Color.WHITE);
		if(blackContrast > SAFE_CONTRAST_DIFFERENCE_VALUE){
			return Color.WHITE;
		}
		else{
			return Color.BLACK;
		}
	}

	/**
	 * Null and empty input come back unchanged. Only text that StringUtil.isHtml accepts is
	 * parsed, so plain text keeps literal entities such as "&amp;".
	 */
	public CharSequence getCharSequenceFromHtml(String source) {
		CharSequence result = source;
		if(TextUtils.isEmpty(source)) {
			return source;
		}

		if(StringUtil.isHtml(source)){
			result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		}

		return result;
	}


	/**
	 * 이벤트 설명 화면에서 사용함.
	 * @param value
	 * @return
	 */
	public CharSequence getCharSequenceWithHtml(String value) {
		// Same as getCharSequenceFromHtml but without the empty check, so null and empty values go
		// straight to StringUtil.isHtml.
		CharSequence result = value;

		if(StringUtil.isHtml(value)){
			result = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
		}
		return result;

	}

	/**
	 * Reads the kernel release string from uname, such as "4.14.113"; any failure yields an empty
	 * string, which isSamsungDarkModeDevice treats as false.
	 */
	public String getKernelVersion(Context context) {
		String kernel = "";
		try {
			kernel = Os.uname().release;
		} catch (Exception e) {
			// do nothing
		}
		return kernel;
	}

	/**
	 * @param context
	 * @param bundle
	 * @param isSilent
	 * @return
	 */
	public android.app.Notification.Builder getNotificationBuilder(Context context, Bundle bundle, boolean isSilent) {
		// Platform Notification.Builder counterpart of getNotificationCompatBuilder. The
		// two-argument constructor needs API 26, and the saved channel id is resolved first so
		// that the builder gets a channel that exists.
		PushMsg pushMsg = new PushMsg(bundle);

		String channel_id = DataKeyUtil.getDBKey(context, "noti_channel_id");
		channel_id = StringUtil.isEmpty(channel_id) ? "0" : channel_id;
		String notificationChannel = getNotificationChannelId(context, channel_id);

		android.app.Notification.Builder mNotifyBuilder = new android.app.Notification.Builder(context, notificationChannel);

		mNotifyBuilder.setNumber(1);
		mNotifyBuilder.setAutoCancel(true);

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Sound is set only when the notification is not silent and the ringer is in normal mode,
		// and ring_flag "Y" or unset counts as on. An exception while resolving the sound is
		// logged, and the notification goes without a sound.
		if (!isSilent && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if ("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
				try {
					int notiSound = PMSUtil.getNotiSound(context);

					CLog.d("notiSound : " + notiSound);
					if(notiSound > 0) {
						mNotifyBuilder.setSound(Uri.parse("android.resource://"+ context.getPackageName() + "/" + notiSound));
					}else {
						mNotifyBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					}

				} catch (Exception e) {
					CLog.e(e.getMessage());
				}
			} else {
				CLog.d("ring flag N");
			}
		}

		int smallIcon = getSmallIcon(context);

		mNotifyBuilder.setSmallIcon(smallIcon);

		// isColorize decides whether low-contrast colors are allowed; a result of 0 means no color
		// is set, so the platform default accent stays.
		int color = getColor(context, isColorize(pushMsg));

		if(color != 0){
			mNotifyBuilder.setColor(color);
		}


		if(isSilent) {
			mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
		}else {
			mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
		}

		// Lights are set only for notifications that are not silent, 1000 ms on and 2000 ms off.
		int ledColor = 1;
		int ledOnTime = 1000;
		int ledOffTime = 2000;

		if (!isSilent) {
			mNotifyBuilder.setLights(ledColor, ledOnTime, ledOffTime);
		}

		// Silent notifications get an empty vibration pattern; otherwise vibe_flag "Y" or unset
		// adds the default vibration.
		if(isSilent){
			mNotifyBuilder.setVibrate(new long[0]);
		}else{
			if("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))){
				mNotifyBuilder.setDefaults(android.app.Notification.DEFAULT_VIBRATE);
			}
		}


		// When grouping is disabled, each notification's own id becomes its group key, so no two
		// notifications share a group.
		if(!PMSUtil.isNotificationToGroupable(context)){
			mNotifyBuilder.setGroup(String.valueOf(pushMsg.getNotificationId()));
		}

		mNotifyBuilder.setShowWhen(true);

		// Without a configured click activity, a tap broadcasts type 2 to PushReceiver. With one,
		// the activity intent is used, and a null result leaves no content intent. Dismissal
		// always broadcasts type 1.
		if(TextUtils.isEmpty(PMSUtil.getNotificationClickActivityClass(context))){
			PendingIntent badgePendingIntentUpdate = makePendingIntent(context, bundle, 2, pushMsg.getNotificationId());
			mNotifyBuilder.setContentIntent(badgePendingIntentUpdate);
		}else{
			PendingIntent pendingIntent = makePendingIntentForClickActivity(context, bundle, pushMsg.getNotificationId());
			if(pendingIntent != null) {
				mNotifyBuilder.setContentIntent(pendingIntent);
			}
		}

		PendingIntent badgePendingIntentClear = makePendingIntent(context, bundle, 1, pushMsg.getNotificationId());
		mNotifyBuilder.setDeleteIntent(badgePendingIntentClear);

		return mNotifyBuilder;

	}

	@TargetApi(value = 26)
	public String getNotificationChannelId(Context context, String currentChannel) {
		// get notificationChannel's setting for this app
		String result = "0";
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel nc = nm.getNotificationChannel(currentChannel);

		boolean useBadge = PMSUtil.isNotificationBadgeEnabled(context);
		boolean useSound = "Y".equals(DataKeyUtil.getDBKey(context, "ring_flag"));
		boolean useVibration = "Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag"));

		// An absent channel is created under the requested id, and the stored key is left
		// unchanged.
		if(nc == null) {
			//NotificationChannel 이 생성되어 있지 않으므로, 새로 생성한다.
			CLog.d("notification channel initialized");
			createNotificationChannel(context,  currentChannel, useBadge, useSound, useVibration);
			result = currentChannel;
		}else {
			CLog.d("notification channel is exist");
			// update name and description
			nc.setName(PMSUtil.getNotificationChannelName(context));
			nc.setDescription(PMSUtil.getNotificationChannelDescription(context));

			// When this returns true, the existing channel is kept whatever its sound, vibration
			// and badge settings are.
			if (PMSUtil.isCanModifyNotificationChannelByUser(context)) {
				nm.createNotificationChannel(nc);
				result = currentChannel;
			} else {
				// On a mismatch, the old channel is deleted and one with the next numeric id is
				// created and saved; for example, "0" becomes "1", and later calls read "1" from
				// noti_channel_id.
				boolean match = isNotificationChannelSettingMatched(context,  nc, useBadge, useVibration, useSound);

				if (match) {
					result = currentChannel;
				} else {
					CLog.d("notification channel setting is not matched");
					//설정 값이 현재 서비스 사용자에 대한 값으로 일치하지 않으므로,
					//previous 채널에 대한 정보는 삭제하고, 새로이 생성한다.
					deleteNotificationChannel(context, currentChannel);

					String newNotificationChannelId = getNewNotificationChannelId(currentChannel);
					createNotificationChannel(context, newNotificationChannelId, useBadge, useSound, useVibration );
					result = newNotificationChannelId;
					DataKeyUtil.setDBKey(context, "noti_channel_id", result);
				}
			}
		}

		return result;
	}

	/**
	 * Notification 호환성 라이브러리 기반 Builder 를 구성한다.
	 * @param context
	 * @param bundle
	 * @param isSilent
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public NotificationCompat.Builder getNotificationCompatBuilder(Context context, Bundle bundle, boolean isSilent) {

		// Common base for the compat style builders below: each of them calls this first and then
		// adds its content and style.
		PushMsg pushMsg = new PushMsg(bundle);		
		String notificationChannel = getNotificationChannelId(context, getSavedNotificationChannelId(context));
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, notificationChannel);

		mNotifyBuilder.setNumber(1);
		mNotifyBuilder.setAutoCancel(true);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


		// Same sound rule as getNotificationBuilder, but resolved through getNotiSoundUri, so
		// there is no exception path.
		if (!isSilent && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if ("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
				mNotifyBuilder.setSound(getNotiSoundUri(context));
			} else {
				CLog.d("ring flag N");
			}
		}

		//small icon
		int smallIcon = getSmallIcon(context);
		mNotifyBuilder.setSmallIcon(smallIcon);

		int color = getColor(context, isColorize(pushMsg));

		if(color != 0){
			mNotifyBuilder.setColor(color);
		}

		if(isSilent) {
			mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
		}else {
			mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
		}

		int ledColor = 1;
		int ledOnTime = 1000;
		int ledOffTime = 2000;

		if (!isSilent) {
			mNotifyBuilder.setLights(ledColor, ledOnTime, ledOffTime);
		}

		if(isSilent){
			mNotifyBuilder.setVibrate(new long[0]);
		}else{
			if("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))){
				mNotifyBuilder.setDefaults(android.app.Notification.DEFAULT_VIBRATE);
			}
		}

		// On devices that isSamsungDarkModeDevice matches, grouping is switched off for silent
		// notifications and for style "Y" or "F", while other styles keep it; for example, style
		// "T" leaves it on. On other devices only the grouping setting decides.
		boolean isDarkModeDeviceForSamsung = isSamsungDarkModeDevice(context);

		String currentPushMsgStyle = "";

		boolean isUseGroupNotification = true;

		if(isDarkModeDeviceForSamsung){
			if(!isSilent){
				currentPushMsgStyle = pushMsg.getStyle();
				isUseGroupNotification = !"Y".equals(currentPushMsgStyle);

				if("F".equals(currentPushMsgStyle)){
					isUseGroupNotification = false;
				}

			}else{
				isUseGroupNotification = false;
			}
		}

		if(!PMSUtil.isNotificationToGroupable(context) || isUseGroupNotification == false) {
			// 그룹으로 묶지 않도록 알림마다 notificationId 를 그룹 키로 지정한다.
			mNotifyBuilder.setGroup(String.valueOf(pushMsg.getNotificationId()));

		}

		if(TextUtils.isEmpty(PMSUtil.getNotificationClickActivityClass(context))){
			PendingIntent pendingIntent = makePendingIntent(context, bundle, 2, pushMsg.getNotificationId());
			mNotifyBuilder.setContentIntent(pendingIntent);
		}else{
			PendingIntent pendingIntent = makePendingIntentForClickActivity(context, bundle, pushMsg.getNotificationId());
			if(pendingIntent != null) {
				mNotifyBuilder.setContentIntent(pendingIntent);
			}
		}

		PendingIntent pendingIntentForDelete = makePendingIntent(context, bundle, 1, pushMsg.getNotificationId());
		mNotifyBuilder.setDeleteIntent(pendingIntentForDelete);

		return mNotifyBuilder;
	}

	/**
	 * @param context
	 * @param bundle
	 * @param bitmapSmallPicture
	 * @param useThumbnail
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public NotificationCompat.Builder getNotificationForBigPictureStyle(Context context, Bundle bundle, Bitmap bitmapSmallPicture, boolean useThumbnail) {
		// Always builds as not silent, so sound, lights and vibration follow the settings.
		PushMsg pushMsg = new PushMsg(bundle);

		NotificationCompat.Builder mNotifyBuilder = getNotificationCompatBuilder(context, bundle, false);

		Bitmap bitmapLargeIcon = getLargeIcon(context, bitmapSmallPicture, useThumbnail);

		if(bitmapLargeIcon != null){
			mNotifyBuilder.setLargeIcon(bitmapLargeIcon);
		}

		mNotifyBuilder.setContentTitle(getCharSequenceWithHtml(pushMsg.notiTitle));
		// The collapsed text prefers the configured big-notification message when it is non-empty,
		// while the summary below always uses notiMsg.
		mNotifyBuilder.setContentText(getCharSequenceWithHtml(StringUtil.isEmpty(PMSUtil.getBigNotiContextMsg(context)) ? pushMsg.notiMsg : PMSUtil.getBigNotiContextMsg(context)));


		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(mNotifyBuilder);

		bigPictureStyle.bigPicture(bitmapSmallPicture);
		bigPictureStyle.setBigContentTitle(getCharSequenceWithHtml(pushMsg.notiTitle));
		bigPictureStyle.setSummaryText(getCharSequenceWithHtml(pushMsg.notiMsg));

		// bigLargeIcon replaces the large icon while the notification is expanded, and null
		// removes it. With the setting on, the thumbnail setting chooses between the same bitmap
		// as the collapsed view and the plain large icon.
		if(PMSUtil.isShowLargeIconWhenExpanded(context)){
			Bitmap bitmapLargeIcon2 = null;

			if(PMSUtil.isShowThumbnailWhenExpanded(context)){
				bitmapLargeIcon2 = getLargeIcon(context, bitmapSmallPicture, useThumbnail);
			}else{
				bitmapLargeIcon2 = getLargeIcon(context);
			}

			if(bitmapLargeIcon2 != null){
				bigPictureStyle.bigLargeIcon(bitmapLargeIcon2);
			}

		}else{
			bigPictureStyle.bigLargeIcon(null);
		}

		mNotifyBuilder.setStyle(bigPictureStyle);

		return mNotifyBuilder;
	}

	@SuppressWarnings("deprecation")
	public NotificationCompat.Builder getNotificationForBigTextStyle(Context context, Bundle bundle, boolean isSilent, boolean useThumbnail) {

		PushMsg pushMsg = new PushMsg(bundle);
		NotificationCompat.Builder mNotifyBuilder = getNotificationCompatBuilder(context, bundle, isSilent);

		// Silent notifications get neither a large icon nor the big text style, only a title and
		// text.
		if(isSilent == false){
			Bitmap bitmapLargeIcon = null;

			// useThumbnail uses the configured thumbnail directly; otherwise getLargeIcon(context)
			// yields the configured large icon.
			if(useThumbnail){
				bitmapLargeIcon = PMSUtil.getThumbnailBitmap(context);
			}else{
				bitmapLargeIcon = getLargeIcon(context);
			}

			if(bitmapLargeIcon != null){
				mNotifyBuilder.setLargeIcon(bitmapLargeIcon);
			}
		}

		if(PMSUtil.isNotificationToExpandable(context) && isSilent == false){
			NotificationCompat.BigTextStyle notificationBigBigTextStyle = new NotificationCompat.BigTextStyle(mNotifyBuilder);
			notificationBigBigTextStyle.setBigContentTitle(getCharSequenceWithHtml(pushMsg.notiTitle));
			notificationBigBigTextStyle.bigText(getCharSequenceWithHtml(pushMsg.notiMsg));
			mNotifyBuilder.setContentTitle(getCharSequenceWithHtml(pushMsg.notiTitle));
			mNotifyBuilder.setContentText(getCharSequenceWithHtml(StringUtil.isEmpty(PMSUtil.getBigNotiContextMsg(context)) ? pushMsg.notiMsg : PMSUtil.getBigNotiContextMsg(context)));
			mNotifyBuilder.setStyle(notificationBigBigTextStyle);
		}else{
			mNotifyBuilder.setContentTitle(getCharSequenceWithHtml(pushMsg.notiTitle));
			mNotifyBuilder.setContentText(getCharSequenceWithHtml(pushMsg.notiMsg));
		}

		return mNotifyBuilder;
	}

	@SuppressWarnings("deprecation")
	public NotificationCompat.Builder getNotificationForCustomTextStyle(Context context, Bundle bundle, Bitmap colorizeBitmap, boolean isSilent, boolean useThumbnail) {

		// Builds custom RemoteViews on top of the compat base: a collapsed view that also serves
		// as the heads-up view, plus an expanded view for long text.
		CLog.i("style : CustomText");

		PushMsg pushMsg = new PushMsg(bundle);
		NotificationCompat.Builder mNotifyBuilder = getNotificationCompatBuilder(context, bundle, isSilent);

		// color starts as the background color from getColor, and with colorize on it is replaced
		// by a derived primary text color. It is passed as primaryTextColor in both cases, so with
		// colorize off a non-zero configured color tints the app name and icons.
		boolean colorize = isColorize(pushMsg);
		int color = getColor(context, colorize);
		int textColorCustom = Color.WHITE;
		int textColorDescription = Color.WHITE;
		int textColorBackground = Color.WHITE;

		int smallIcon = getSmallIcon(context);

		Bitmap largeIcon = null;

		// With useThumbnail the configured thumbnail is used as it is; otherwise getLargeIcon's
		// rules apply to colorizeBitmap.
		if(useThumbnail){
			largeIcon = PMSUtil.getThumbnailBitmap(context);
		}else{
			largeIcon = getLargeIcon(context, colorizeBitmap, useThumbnail);
		}

		if(colorize) {
			if(colorizeBitmap == null) {
				if(color == 0) {
					// 배경색이 기본색인 경우는 글자색을 흰색으로 둔다.
				}else {
					// 배경색이 사용자가 정의한 색인 경우는 이 배경색을 기준으로 글자색을 정의한다.
					Bitmap tempBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();
					canvas.setBitmap(tempBitmap);
					canvas.drawColor(color);
					canvas.drawBitmap(tempBitmap, 0, 0, null);

					MediaNotificationUtil mediaNotificationUtil = new MediaNotificationUtil(context, tempBitmap);
					color = mediaNotificationUtil.getPrimaryTextColor();
					textColorDescription = mediaNotificationUtil.getSecondaryTextColor();
					textColorBackground = mediaNotificationUtil.getBackgroundColor();
					textColorCustom = color;
				}
			}else {
				// colorizeBitmap 을 기준으로 글자색을 정의한다.
				MediaNotificationUtil mediaNotificationUtil = new MediaNotificationUtil(context, colorizeBitmap);
				color = mediaNotificationUtil.getPrimaryTextColor();
				textColorDescription = mediaNotificationUtil.getSecondaryTextColor();
				textColorBackground = mediaNotificationUtil.getBackgroundColor();
				textColorCustom = color;
			}
		}

		RemoteViews remoteViews = getRemoteViewsForCollapsedLayout(context);
		makeLayoutForCustomStyle(context, remoteViews, pushMsg, smallIcon, largeIcon, colorize, color, textColorCustom, textColorDescription, textColorBackground);

		//글자 길이에 따라서 레이아웃 처리를 다르게 한다.
		boolean isLongTextForEllipsize = isLongTextForEllipsize(context, getCharSequenceFromHtml(pushMsg.notiMsg), largeIcon);

		if(isLongTextForEllipsize){
			if(PMSUtil.isNotificationToExpandable(context)) {
				RemoteViews expandedRemoteViews = getRemoteViewsForExpandedCustomText(context);
				makeLayoutForCustomStyle(context, expandedRemoteViews, pushMsg, smallIcon, largeIcon, colorize, color, textColorCustom, textColorDescription, textColorBackground, true);
				mNotifyBuilder.setCustomBigContentView(expandedRemoteViews);
				remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
				expandedRemoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
			}else{
				// Without an expanded view, the collapsed view shows the full notiMsg.
				remoteViews.setTextViewText(R.id.notification_textview_description, getCharSequenceFromHtml(pushMsg.notiMsg));
			}
		}else{
			// Short text shows notiMsg in place of any big-notification message that
			// makeLayoutForCustomStyle set, and the expand arrow is hidden.
			remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.GONE);
			remoteViews.setTextViewText(R.id.notification_textview_description, getCharSequenceFromHtml(pushMsg.notiMsg));
		}

		// Silent notifications show the arrow whatever the text length.
		if(isSilent) {
			remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
		}

		// The same collapsed views serve as the heads-up view. Title and text are also set on the
		// builder itself, outside the custom views.
		mNotifyBuilder.setCustomContentView(remoteViews);

		mNotifyBuilder.setCustomHeadsUpContentView(remoteViews);

		mNotifyBuilder.setContentTitle(getCharSequenceFromHtml(pushMsg.notiTitle));
		mNotifyBuilder.setContentText(getCharSequenceFromHtml(pushMsg.notiMsg));

		return mNotifyBuilder;
	}

	/**
	 * The layout holds one ImageView per scale type; only the one that matches the configured type
	 * is made visible and given the bitmap.
	 */
	public void setBigPictureForCustomExpandStyle(Context context, RemoteViews remoteViews, Bitmap bigPicture){
		// scaleType 설정하기
		ImageView.ScaleType scaleType = PMSUtil.getImageScaleType(context);

		// No other image view is touched, so views for the other scale types keep their current
		// visibility.
		switch(scaleType){
			case CENTER_CROP:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_centerCrop, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_centerCrop, bigPicture);
				break;
			case CENTER_INSIDE:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_centerInside, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_centerInside, bigPicture);
				break;
			case FIT_CENTER:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_fitCenter, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_fitCenter, bigPicture);
				break;
			case FIT_END:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_fitEnd, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_fitEnd, bigPicture);
				break;
			case FIT_START:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_fitStart, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_fitStart, bigPicture);
				break;
			case FIT_XY:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_fitXy, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_fitXy, bigPicture);
				break;
			case CENTER:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_center, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_center, bigPicture);
				break;
			case MATRIX:
				remoteViews.setViewVisibility(R.id.notification_imageview_bigPicture_matrix, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.notification_imageview_bigPicture_matrix, bigPicture);
				break;
			default:
				break;
		}

	}

	/**
	 * Delegates unchanged to getNotificationForBigPictureStyle.
	 */
	public NotificationCompat.Builder getNotificationForImageStyle(Context context, Bundle bundle, Bitmap bitmapSmallPicture, boolean useThumbnail) {
		return getNotificationForBigPictureStyle(context, bundle, bitmapSmallPicture, useThumbnail);
	}

	@SuppressWarnings("deprecation")
	public NotificationCompat.Builder getNotificationForTextStyle(Context context, Bundle bundle, boolean isSilent, boolean useThumbnail) {
		return getNotificationForBigTextStyle(context, bundle, isSilent, useThumbnail);
	}

	public String getNotificationGroup() {
		return "com.drataro.sdk.notification_type";
	}

	/**
	 * A missing or empty stored id falls back to "0", the value getNotificationBuilder also
	 * assumes and getNewNotificationChannelId counts up from.
	 */
	public String getSavedNotificationChannelId(Context context) {
		String channel_id = DataKeyUtil.getDBKey(context, "noti_channel_id");
		channel_id = StringUtil.isEmpty(channel_id) ? "0" : channel_id;
		return channel_id;
	}

	/**
	 * 사용자가 설정한 small icon 을 반환하고, 없으면 앱 아이콘을 사용한다.
	 * 앱 아이콘도 없으면 경고 아이콘을 반환한다.
	 * @param context
	 * @return
	 */
	public int getSmallIcon(Context context) {
		// A positive configured id wins. Otherwise the app icon is read from the package of this
		// app's launch intent, and if that still gives 0 or the package lookup fails, the SDK's
		// warning drawable is returned.
		int resId = PMSUtil.getIconId(context);

		if(resId > 0){
			CLog.i("small icon(userset) :" + resId);
		}else{

			PackageManager packageManager = context.getPackageManager();
			Intent pIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
			String packageName = pIntent.getComponent().getPackageName();

			packageManager = context.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				packageManager.getResourcesForApplication(appInfo);

				resId = appInfo.icon;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if(resId > 0) {
				CLog.i("small icon(auto) :" + resId);
			}else {
				resId = R.drawable.ic_sdk_warning;
				CLog.e("You must set the small icon");
			}
		}

		return resId;

	}

	public String getStringFromCharSequence(String value) {
		String result = value;
		if(TextUtils.isEmpty(value)) {
			return result;
		}

		// Always parses non-empty input as HTML, so "a &amp;lt; b" becomes "a < b" even when
		// isHtml would say no.
		result = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString();

		return result;
	}

	public boolean hasForegroundServicePermission(Context context){
		// FOREGROUND_SERVICE became a required permission in API 28, so earlier releases report
		// true.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			int permission = ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE");

			return permission == PackageManager.PERMISSION_GRANTED;
		}else{
			return true;
		}
	}

	/**
	 * MediaNotificationUtil 을 사용하고자 할 때, 해당 라이브러리가 없는 경우에 대한 대책 방안.
	 * Palette library 가 있는지 확인한다.
	 * @return
	 */
	public boolean hasPaletteApi() {
		// Any failure to load the class by name counts as the library being absent.
		boolean result = false;

		try {
			Class.forName("androidx.palette.graphics.Palette");
			result = true;
		}catch(Exception e) {
			CLog.i("If you want to use colorized style, you must import Palette library");
		}

		return result;
	}

	/**
	 * 조건이 Y 인 경우에만 colorize 를 사용할 수 있다.
	 * @param pushMsg
	 * @return
	 */
	public boolean isColorize(PushMsg pushMsg) {
		// Only an exact "Y" enables colorize; null, empty, "N", lowercase "y" and every other
		// value give false.
		boolean result = false;
		String colorize = pushMsg.colorize;

		if(TextUtils.isEmpty(colorize)) {
			result = false;
		}else {
			if("Y".equals(colorize)){
				result = true;
			}else{
				if("N".equals(colorize)){
					result = false;
				}else{
					result = false;
				}
			}
		}



		return result;
	}

	/**
	 * 다크모드 여부 체크
	 * @param context
	 * @return
	 */
	public boolean isDarkMode(Context context) {
		// Masks uiMode down to its night bits, so only an explicit night configuration counts and
		// an undefined night mode gives false.
		return ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
	}

	/**
	 * Returns false for null or empty input, and for HTML that reduces to empty text.
	 */
	public boolean isLongTextForEllipsize(Context context, CharSequence source, Bitmap thumbnailBitmap){
		if(TextUtils.isEmpty(source)){
			return false;
		}

		String value = getStringFromCharSequence(source.toString());

		if(TextUtils.isEmpty(value)){
			return false;
		}

		// A throwaway TextView with the compat notification text appearance supplies a paint at
		// notification text size; if that style is missing, the default size is used.
		TextView textView = new TextView(context);
		try {
			textView.setTextAppearance(R.style.TextAppearance_Compat_Notification);
		}catch (Resources.NotFoundException e){
			CLog.w("res not found. R.style.TextAppearance_Compat_Notification");
		}
		textView.setText(source);

		Rect bounds = new Rect();

		TextPaint textPaint = textView.getPaint();

		try{

			// From API 29, Paint.getTextBounds accepts a CharSequence, so the styled source is
			// measured; earlier releases measure the plain string from getStringFromCharSequence.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				textPaint.getTextBounds(source, 0, source.length(), bounds);
			}else {
				textPaint.getTextBounds(value, 0, value.length(), bounds);
			}

			int textWidth = bounds.width();

			CLog.d("textWidth " + textWidth );

			// 이 폭을 넘으면 말줄임 대상으로 본다.
			int ellipsizePointWidth = 935;

			// The limit drops from 935 to 820 px when a bitmap is passed; for example, 900 px of
			// text is short without a bitmap and long with one.
			if(thumbnailBitmap != null){
				ellipsizePointWidth = 820;
			}

			if(textWidth > ellipsizePointWidth){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			// Any failure while measuring is treated as long text.
			return true;
		}


	}

	/**
	 * Android 9 삼성 단말 중 커널 버전의 두번째 자리가 4 보다 큰 경우 true 를 반환한다.
	 * @param context
	 * @return
	 */
	public boolean isSamsungDarkModeDevice(Context context) {
		// Splits the kernel release on literal dots and reads the second field: "4.14.113" gives
		// 14, which is above 4, so true, while "4.4.177" gives 4, so false. A release with no dot
		// fails at index 1 and returns false.
		if(isSamsungDevice(context) == false) return false;
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.P) return false;
		String kernel = getKernelVersion(context);

		if(TextUtils.isEmpty(kernel)){
			return false;
		}

		CLog.d("kernel " + kernel);

		int majorVersion = 0;

		try {
			// Pattern.quote is needed because split takes a regex, in which a bare "." matches
			// every character and leaves no fields.
			String regex = Pattern.quote(".");
			String[] tempArray = kernel.split(regex);
			majorVersion = Integer.parseInt(tempArray[1]);
		}catch (Exception e){
			return false;
		}

		if(majorVersion <= 4) return false;

		return true;
	}

	/**
	 * 삼성 런처를 사용하는 삼성(SM-) 단말인지 확인한다.
	 * @return
	 */
	public boolean isSamsungDevice(Context context) {
		// Requires both a listed launcher and a PhoneState model name that begins with "SM-".
		// Names shorter than three characters return false before substring could throw.
		if(checkUsingSamsungHomeLauncher(context) == false) return false;
		String deviceModelName = PhoneState.getDeviceName();
		if(deviceModelName.length() < 3) return false;
		if(deviceModelName.substring(0, 3).contains("SM-")){
			return true;
		}

		return false;
	}

	/**
	 * Samsung Galaxy F9 시리즈에 대한 판단
	 * @param context
	 * @return
	 */
	public boolean isSamsungGalaxyFoldDevice(Context context) {
		// Same checks as isSamsungDevice, with the five-character prefix "SM-F9".
		if(checkUsingSamsungHomeLauncher(context) == false) return false;
		String deviceModelName = PhoneState.getDeviceName();
		if(deviceModelName.length() < 5) return false;
		if(deviceModelName.substring(0, 5).contains("SM-F9")){
			return true;
		}

		return false;
	}

	public void setPaddingForCollapsedLayout(Context context, RemoteViews remoteViews){
		// Skipped where the v31 layouts are used. Elsewhere the start, top, end and bottom padding
		// in dp goes through the rounding dpToPx; for example, 18 dp at density 3.0 is 54 px.
		if(Build.VERSION.SDK_INT >= 31 && PMSUtil.getTargetSdkVersion(context) >= 31) return;

		if(isSamsungDevice(context)){
			remoteViews.setViewPadding(R.id.notification_linearlayout_container, dpToPx(context, 18), dpToPx(context, 16), dpToPx(context, 23), dpToPx(context, 16));
		}else{
			// normal default device
			remoteViews.setViewPadding(R.id.notification_linearlayout_container, dpToPx(context, 10), dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 16));
		}
	}

	public void setPaddingForCustomExpandStyle(Context context, RemoteViews remoteViews){
		// Same skip rule as the collapsed padding; the expanded image container gets no top
		// padding and the same padding on both sides.
		if(Build.VERSION.SDK_INT >= 31 && PMSUtil.getTargetSdkVersion(context) >= 31) return;
		if(isSamsungDevice(context)){
			remoteViews.setViewPadding(R.id.notification_relativelayout_expandedImageContainer, dpToPx(context, 23), 0, dpToPx(context, 23), dpToPx(context, 16));
		}else{
			// normal default device
			remoteViews.setViewPadding(R.id.notification_relativelayout_expandedImageContainer, dpToPx(context, 16), 0, dpToPx(context, 16), dpToPx(context, 16));
		}

	}

}
