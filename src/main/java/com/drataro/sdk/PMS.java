/*
 * Exposes a process-wide singleton facade that an app uses to configure push notifications and to
 * read and update its locally stored message inbox. getInstance creates the object once. On every
 * call it then swaps in the latest Context and starts Baidu push registration if an API key is
 * stored but no channel id has been saved yet. Message queries forward to the PMSDB singleton: the
 * list variants drain the returned Cursor into Msg or MsgGrp objects and close it, while the
 * Cursor variants hand the open Cursor to the caller. Configuration setters copy into persistent
 * storage, through PMSUtil and DataKeyUtil, only the fields a config object marks as set, and the
 * nested Builder gathers options and applies them in one build call.
 */
package com.drataro.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.drataro.sdk.api.BaiduAPICall;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.util.BadgeConfig;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DefaultDialogConfig;
import com.drataro.sdk.common.util.NetworkConfig;
import com.drataro.sdk.common.util.NotificationConfig;
import com.drataro.sdk.common.util.NotificationUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.PushReceiver;

import java.io.Serializable;
import java.util.ArrayList;

public class PMS implements IPMSConsts, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the single shared instance. It is created lazily in getInstance and dropped by clear,
     * so the next getInstance builds a fresh one and reruns initOption.
     */
    private static PMS instancePms = null;
    /**
     * Popup helper assigned only by setPopupSetting. It stays null, and getPopUpInstance returns
     * null, until that method has run.
     */
    private static PMSPopup instancePmsPopup;

    /**
     * Replaced on each getInstance call with the Context passed there, so every instance method
     * works against the most recent caller's Context. It is still null inside the constructor,
     * which therefore uses its own parameter.
     */
    private Context context = null;
    /**
     * Database singleton behind every message query, count, update and delete in this class.
     */
    private PMSDB mDB = null;

    /**
     * Stores the given bitmap as the notification large icon. setNotificationConfig reaches it
     * only when the config holds a non-null bitmap.
     */
    private void setNotificationLargeIcon(Bitmap bitmap) {
        PMSUtil.setLargeIconBitmap(context, bitmap);
    }

    /**
     * Returns an open Cursor for one page of messages, which the caller must close.
     * findMsgsPerPage runs the same query but converts and closes the Cursor itself.
     */
    public Cursor selectMsgList(int noOfPage, int msgPerPage) {
        return mDB.selectMsgList(noOfPage, msgPerPage);
    }

    /**
     * Treats -1 as a request to clear the large icon, so it stores null. Any other value is
     * decoded as a drawable resource id against the current Context, and the resulting Bitmap is
     * stored.
     */
    private void setNotificationLargeIcon(int resId) {
        if (resId == -1) {
            PMSUtil.setLargeIconBitmap(context, null);
        } else {
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            PMSUtil.setLargeIconBitmap(context, largeIconBitmap);
        }
    }

    /**
     * Returns an open Cursor over one group's messages; closing it is left to the caller.
     */
    public Cursor selectMsgList(String msgGrpCode) {
        return mDB.selectMsgList(msgGrpCode);
    }

    /**
     * Private, so instances come only from getInstance. It passes its own Context parameter to
     * initOption because the context field has not been assigned yet.
     */
    private PMS(Context context) {
        mDB = PMSDB.getInstance(context);
        CLog.i("Version:3.2.20,UpdateDate:202505091842");
        initOption(context);
    }

    /**
     * Marks the device certificate status as pending in stored settings, then drops the singleton
     * so the next getInstance constructs a new PMS. When no instance exists, dereferencing
     * instancePms throws. The exception is caught, storage is left unchanged and false is
     * returned.
     */
    public static boolean clear() {
        try {
            PMSUtil.setDeviceCertStatus(instancePms.context, "devicecert_pending");
            instancePms = null;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks PushReceiver to clear the launcher badge by broadcasting the badge action with type
     * code 4 and the boolean as the extra. The receiver, not this class, interprets the type code
     * and the extra.
     */
    private void clearLauncherBadgeValue(boolean increaseUnreadMsgCount) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 4);
        intent.putExtra("pushreceiver.badge.extra", increaseUnreadMsgCount);
        context.sendBroadcast(intent);
    }

    /**
     * Every call forces debug logging on with tag PMS before anything else. Values from
     * setDebugEnabled or setDebugTag therefore last only until the next getInstance call, and
     * Builder.build reapplies its own values after calling this.
     */
    public static PMS getInstance(Context context) {
        CLog.setDebugMode(context, true);
        CLog.setDebugName(context, "PMS");

        if (instancePms == null) {
            instancePms = new PMS(context);
        }
        // Assigned before initBaiduChannel because that method reads the push token through this
        // instance, which needs a non-null context field.
        instancePms.setContext(context);
        initBaiduChannel(context);
        return instancePms;
    }

    /**
     * Reads the stored badge count from Prefs under pref_badge_count. What comes back for a
     * missing key is decided inside Prefs.
     */
    private int getLauncherBadgeValue() {
        Prefs prefs = new Prefs(context);
        return prefs.getInt("pref_badge_count");
    }

    /**
     * Fetches the large icon through the NotificationUtil singleton using the current Context.
     */
    private Bitmap getNotificationLargeIcon() {
        return NotificationUtil.getInstance().getLargeIcon(context);
    }

    public static PMSPopup getPopUpInstance() {
        return instancePmsPopup;
    }

    /**
     * Starts Baidu push registration only when an API key is stored and no channel id is saved.
     * With no key it logs a hint and returns. While baidu_channel_id stays empty, every
     * getInstance call starts registration again; once a channel id is stored, the call is
     * skipped.
     */
    private static void initBaiduChannel(Context context) {
        String apikey = PMSUtil.getBaiduAPIKey(context);
        if (TextUtils.isEmpty(apikey)) {
            CLog.i("you should set the baiduApiKey");
            return;
        }
        // Relies on instancePms already existing and holding a context, which getInstance ensures
        // by calling this method last.
        String token = instancePms.getPushToken();
        if (TextUtils.isEmpty(token)) {
            BaiduAPICall.baiduStartWork(context);
        }
    }

    /**
     * Seeds a default only for keys that are still empty, so values chosen earlier survive a new
     * instance created after clear. Ring, vibrate and popup flags default to Y, which makes
     * isShowPopupActivity return true on a fresh install, and max_user_msg_id defaults to -1.
     */
    private void initOption(Context context) {
        String onOff = DataKeyUtil.getDBKey(context, "ring_flag");
        if (StringUtil.isEmpty(onOff)) {
            DataKeyUtil.setDBKey(context, "ring_flag", "Y");
        }
        onOff = DataKeyUtil.getDBKey(context, "vibe_flag");
        if (StringUtil.isEmpty(onOff)) {
            DataKeyUtil.setDBKey(context, "vibe_flag", "Y");
        }
        onOff = DataKeyUtil.getDBKey(context, "alert_flag");
        if (StringUtil.isEmpty(onOff)) {
            DataKeyUtil.setDBKey(context, "alert_flag", "Y");
        }
        onOff = DataKeyUtil.getDBKey(context, "max_user_msg_id");
        if (StringUtil.isEmpty(onOff)) {
            DataKeyUtil.setDBKey(context, "max_user_msg_id", "-1");
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Broadcasts type code 3 with the new count as an int extra. It uses the same action string as
     * the clear variant, so PushReceiver must branch on the type code to tell the two apart.
     */
    private void setLauncherBadgeValue(int badgeCount) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 3);
        intent.putExtra("pushreceiver.badge.extra", badgeCount);
        context.sendBroadcast(intent);
    }

    public void createNotificationChannel() {
        NotificationUtil.getInstance().createNotificationChannel(context);
    }

    public void deleteAll() {
        mDB.deleteAll();
    }

    public void deleteEmptyMsgGrp() {
        mDB.deleteEmptyMsgGrp();
    }

    public long deleteExpireMsg() {
        return mDB.deleteExpireMsg();
    }

    /**
     * Converts each group row into a MsgGrp and closes the Cursor before returning. On an empty
     * result, moveToFirst leaves the Cursor after the last row, the loop never runs, and an empty
     * list is returned.
     */
    public ArrayList<MsgGrp> findAllMsgGrps() {
        Cursor cursor = mDB.selectAllOfMsgGrp();
        ArrayList<MsgGrp> msgGrpList = new ArrayList<MsgGrp>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgGrpList.add(new MsgGrp(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgGrpList;
    }

    /**
     * Uses the same drain-and-close loop as findAllMsgGrps, producing one Msg per row of the whole
     * message table.
     */
    public ArrayList<Msg> findAllMsgs() {
        Cursor cursor = mDB.selectAllOfMsg();
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    public Msg findMsgByMsgId(String msgId) {
        return mDB.selectMsgWhereMsgId(msgId);
    }

    public MsgGrp findMsgGrpByMsgGrpCode(String msgGrpCode) {
        return mDB.selectMsgGrp(msgGrpCode);
    }

    /**
     * Lists one group's messages with the drain-and-close loop; an unknown group code yields an
     * empty list.
     */
    public ArrayList<Msg> findMsgsByMsgGrpCode(String msgGrpCode) {
        Cursor cursor = mDB.selectAllOfMsgByMsgGrpCode(msgGrpCode);
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    /**
     * Maps the boolean to the Y or N string used as the stored read flag. True yields Y and
     * returns read messages; false yields N and returns unread ones.
     */
    public ArrayList<Msg> findMsgsByReadYN(boolean isRead) {
        String readYn = isRead ? "Y" : "N";
        Cursor cursor = mDB.selectAllMsgByReadYN(readYn);
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    /**
     * PMSDB selects the page from noOfPage and msgPerPage, and the numbering of pages is defined
     * there. This method only applies the Y/N mapping and converts the rows.
     */
    public ArrayList<Msg> findMsgsByReadYNPerPage(boolean isRead, int noOfPage, int msgPerPage) {
        String readYn = isRead ? "Y" : "N";
        Cursor cursor = mDB.selectMsgByReadYNPerPage(readYn, noOfPage, msgPerPage);
        ArrayList<Msg> msgList = new ArrayList<Msg>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    /**
     * Filters by read flag within a single group and returns the rows as Msg objects after closing
     * the Cursor.
     */
    public ArrayList<Msg> findMsgsByReadYNWithMsgGrpCode(boolean isRead, String msgGrpCode) {
        String readYn = isRead ? "Y" : "N";
        Cursor cursor = mDB.selectAllMsgByReadYNWithMsgGrpCode(readYn, msgGrpCode);
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    /**
     * Combines the read-flag filter, a group code and paging in one PMSDB query. The rows are
     * drained into Msg objects and the Cursor is closed here.
     */
    public ArrayList<Msg> findMsgsByReadYNWithMsgGrpCodePerPage(boolean isRead, String msgGrpCode, int noOfPage, int msgPerPage) {
        String readYn = isRead ? "Y" : "N";
        Cursor cursor = mDB.selectMsgByReadYNWithMsgGrpCodePerPage(readYn, msgGrpCode, noOfPage, msgPerPage);
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    /**
     * Same query as selectMsgList with paging, but returns materialized Msg objects instead of an
     * open Cursor.
     */
    public ArrayList<Msg> findMsgsPerPage(int noOfPage, int msgPerPage) {
        Cursor cursor = mDB.selectMsgList(noOfPage, msgPerPage);
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    /**
     * Paged variant of findMsgsByMsgGrpCode; the Cursor is closed before the list is returned.
     */
    public ArrayList<Msg> findMsgsWithMsgGrpCodePerPage(String msgGrpCode, int noOfPage, int msgPerPage) {
        Cursor cursor = mDB.selectMsgList(msgGrpCode, noOfPage, msgPerPage);
        ArrayList<Msg> msgList = new ArrayList<Msg>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgList.add(new Msg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return msgList;
    }

    public int getAllOfUnreadCount() {
        return mDB.getAllOfUnreadMsgCount();
    }

    public String getCustId() {
        return PMSUtil.getCustId(context);
    }

    /**
     * Asks the database for the last user message id. It does not read the max_user_msg_id key
     * that initOption seeds with -1.
     */
    public String getMaxUserMsgId() {
        return mDB.selectLastUserMsgId();
    }

    public String getMsgFlag() {
        return DataKeyUtil.getDBKey(context, "msg_flag");
    }

    public String getNotiFlag() {
        return DataKeyUtil.getDBKey(context, "noti_flag");
    }

    public String getNotificationColor() {
        return PMSUtil.getNotiBackColor(context);
    }

    public int getNotificationSmallIcon() {
        return PMSUtil.getIconId(context);
    }

    /**
     * Reports the stored MQTT flag that setPrivateEnabled and Builder.setPrivateEnabled write.
     */
    public String getPrivateEnabled() {
        return PMSUtil.getMQTTFlag(context);
    }

    /**
     * Returns the Baidu channel id stored under baidu_channel_id. An empty value here is what
     * makes initBaiduChannel start registration.
     */
    public String getPushToken() {
        return DataKeyUtil.getDBKey(context, "baidu_channel_id");
    }

    public String getServerAppKey() {
        return PMSUtil.getApplicationKey(context);
    }

    public String getServerUrl() {
        return PMSUtil.getServerUrl(context);
    }

    public String getUUID() {
        return PMSUtil.getUUID(context);
    }

    public int getUnreadCountByMsgGrpCode(String msgGrpCode) {
        return mDB.getUnreadMsgCountByMsgGrpCode(msgGrpCode);
    }

    /**
     * Reads the alert_flag key that setPopupNoti writes and initOption seeds with Y. Only the
     * exact string Y counts as true, so an empty or N value gives false.
     */
    public boolean isShowPopupActivity() {
        String isPopupActivity = DataKeyUtil.getDBKey(context, "alert_flag");
        return "Y".equals(isPopupActivity);
    }

    /**
     * This and the other Cursor-returning methods below hand an open Cursor to the caller, who
     * must close it.
     */
    public Cursor selectAllOfMsg() {
        return mDB.selectAllOfMsg();
    }

    public Cursor selectAllOfMsgByMsgGrpCode(String msgGrpCode) {
        return mDB.selectAllOfMsgByMsgGrpCode(msgGrpCode);
    }

    public Cursor selectAllOfMsgGrp() {
        return mDB.selectAllOfMsgGrp();
    }

    /**
     * Performs the same lookup as findMsgGrpByMsgGrpCode.
     */
    public MsgGrp selectMsGrp(String msgGrpCode) {
        return mDB.selectMsgGrp(msgGrpCode);
    }

    public Cursor selectMsgGrpList() {
        return mDB.selectMsgGrpList();
    }

    /**
     * Performs the same lookup as findMsgByMsgId.
     */
    public Msg selectMsgWhereMsgId(String msgId) {
        return mDB.selectMsgWhereMsgId(msgId);
    }

    public Msg selectMsgWhereUserMsgId(String userMsgId) {
        return mDB.selectMsgWhereUserMsgId(userMsgId);
    }

    /**
     * Writes each option only when its Set flag is true, so a field the config leaves untouched
     * keeps its earlier stored value instead of being reset. A null config is logged and ignored.
     */
    public void setBadgeConfig(BadgeConfig badgeConfig) {
        if (badgeConfig != null) {
            if (badgeConfig.isNotificationBadgeEnabledSet()) {
                PMSUtil.setNotificationBadgeEnabled(context, badgeConfig.isNotificationBadgeEnabled());
            }
            if (badgeConfig.isLauncherBadgeEnabledSet()) {
                PMSUtil.setLauncherBadgeEnabled(context, badgeConfig.isLauncherBadgeEnabled());
            }
            if (badgeConfig.isLauncherBadgeAutoUpdateEnabledSet()) {
                PMSUtil.setLauncherBadgeAutoUpdateEnabled(context, badgeConfig.isLauncherBadgeAutoUpdateEnabled());
            }
            if (badgeConfig.isLauncherBadgeAutoClearEnabledSet()) {
                PMSUtil.setLauncherBadgeAutoClearEnabled(context, badgeConfig.isLauncherBadgeAutoClearEnabled());
            }
        } else {
            CLog.i("BadgeConfig cannot be null");
        }
    }

    public void setCustId(String custId) {
        PMSUtil.setCustId(context, custId);
    }

    /**
     * Switches this SDK's logger and the Baidu push library's debug output together with one flag.
     */
    public void setDebugEnabled(boolean isDebugMode) {
        CLog.setDebugMode(context, isDebugMode);
        PushSettings.enableDebugMode(isDebugMode);
    }

    public void setDebugTag(String tag) {
        CLog.setDebugName(context, tag);
    }

    /**
     * Follows the same copy-only-what-is-set rule as setBadgeConfig for styling fields. Button
     * labels and receivers are copied when non-null, and click actions only when non-empty, so an
     * empty action string cannot clear a stored one.
     */
    public void setDefaultDialogConfig(DefaultDialogConfig defaultDialogConfig) {
        if (defaultDialogConfig != null) {
            if (defaultDialogConfig.isCancellableSet()) {
                PMSUtil.setCancellable(context, defaultDialogConfig.isCancellable());
            }
            if (defaultDialogConfig.isCornerStyleSet()) {
                PMSUtil.setCornerStyle(context, defaultDialogConfig.getCornerStyle());
            }
            if (defaultDialogConfig.isHasShadowSet()) {
                PMSUtil.setHasShadow(context, defaultDialogConfig.isHasShadow());
            }
            if (defaultDialogConfig.isDimOnOutsideSet()) {
                PMSUtil.setDimOnOutside(context, defaultDialogConfig.isDimOnOutside());
            }
            if (defaultDialogConfig.isHasTransitionSet()) {
                PMSUtil.setHasTransition(context, defaultDialogConfig.isHasTransition());
            }
            if (defaultDialogConfig.isShowOnLockScreenSet()) {
                PMSUtil.setShowOnLockScreen(context, defaultDialogConfig.isShowOnLockScreen());
            }
            if (defaultDialogConfig.isBackgroundColorSet()) {
                PMSUtil.setBackgroundColor(context, defaultDialogConfig.getBackgroundColor());
            }
            if (defaultDialogConfig.isTitleTextColorSet()) {
                PMSUtil.setTitleTextColor(context, defaultDialogConfig.getTitleTextColor());
            }
            if (defaultDialogConfig.isTitleTextSizeSet()) {
                PMSUtil.setTitleTextSize(context, defaultDialogConfig.getTitleTextSize());
            }
            if (defaultDialogConfig.isContentTextColorSet()) {
                PMSUtil.setContentTextColor(context, defaultDialogConfig.getContentTextColor());
            }
            if (defaultDialogConfig.isContentTextSizeSet()) {
                PMSUtil.setContentTextSize(context, defaultDialogConfig.getContentTextSize());
            }
            if (defaultDialogConfig.isLeftButtonTextColorSet()) {
                PMSUtil.setLeftButtonTextColor(context, defaultDialogConfig.getLeftButtonTextColor());
            }
            if (defaultDialogConfig.isLeftButtonTextSizeSet()) {
                PMSUtil.setLeftButtonTextSize(context, defaultDialogConfig.getLeftButtonTextSize());
            }
            if (defaultDialogConfig.isLeftButtonBackgroundColorSet()) {
                PMSUtil.setLeftButtonBackgroundColor(context, defaultDialogConfig.getLeftButtonBackgroundColor());
            }
            if (defaultDialogConfig.isRightButtonTextColorSet()) {
                PMSUtil.setRightButtonTextColor(context, defaultDialogConfig.getRightButtonTextColor());
            }
            if (defaultDialogConfig.isRightButtonTextSizeSet()) {
                PMSUtil.setRightButtonTextSize(context, defaultDialogConfig.getRightButtonTextSize());
            }
            if (defaultDialogConfig.isRightButtonBackgroundColorSet()) {
                PMSUtil.setRightButtonBackgroundColor(context, defaultDialogConfig.getRightButtonBackgroundColor());
            }
            if (defaultDialogConfig.getLeftButtonText() != null) {
                PMSUtil.setLeftButtonText(context, defaultDialogConfig.getLeftButtonText());
            }
            if (defaultDialogConfig.getRightButtonText() != null) {
                PMSUtil.setRightButtonText(context, defaultDialogConfig.getRightButtonText());
            }
            if (!TextUtils.isEmpty(defaultDialogConfig.getLeftButtonClickListenerAction())) {
                PMSUtil.setLeftButtonClickListenerAction(context, defaultDialogConfig.getLeftButtonClickListenerAction());
            }
            if (defaultDialogConfig.getLeftButtonClickListenerReceiver() != null) {
                PMSUtil.setLeftButtonClickListenerReceiver(context, defaultDialogConfig.getLeftButtonClickListenerReceiver());
            }
            if (!TextUtils.isEmpty(defaultDialogConfig.getRightButtonClickListenerAction())) {
                PMSUtil.setRightButtonClickListenerAction(context, defaultDialogConfig.getRightButtonClickListenerAction());
            }
            if (defaultDialogConfig.getRightButtonClickListenerReceiver() != null) {
                PMSUtil.setRightButtonClickListenerReceiver(context, defaultDialogConfig.getRightButtonClickListenerReceiver());
            }
        } else {
            CLog.i("DefaultDialogConfig cannot be null");
        }
    }

    @Deprecated
    public void setIsPopupActivity(Boolean b) {
        // Still reached from setNotificationConfig for the show-popup-when-foreground option. It
        // stores the value through PMSUtil rather than under alert_flag.
        PMSUtil.setShowPopupActivityWhenForeground(context, b);
    }

    /**
     * Copies the timeout, retry count and backoff multiplier only when each one is marked set. How
     * they combine into retry delays is left to the code that reads them.
     */
    public void setNetworkConfig(NetworkConfig networkConfig) {
        if (networkConfig != null) {
            if (networkConfig.isNetworkTimeoutSet()) {
                PMSUtil.setNetworkTimeout(context, networkConfig.getNetworkTimeout());
            }
            if (networkConfig.isNetworkRetryCountSet()) {
                PMSUtil.setNetworkRetryCount(context, networkConfig.getNetworkRetryCount());
            }
            if (networkConfig.isNetworkBackoffMultiplierSet()) {
                PMSUtil.setNetworkBackoffMultiplier(context, networkConfig.getNetworkBackoffMultiplier());
            }
        } else {
            CLog.i("NetworkConfig cannot be null");
        }
    }

    @Deprecated
    public void setNotiOrPopup(Boolean flag) {
        PMSUtil.setNotiOrPopup(context, flag);
    }

    /**
     * Applies notification settings field by field, mostly behind Set flags or null and empty
     * checks, like the other config setters. The vibrate, ring and popup options go through the
     * deprecated setters, so they land in the vibe_flag, ring_flag and alert_flag keys that
     * initOption seeds.
     */
    public void setNotificationConfig(NotificationConfig notificationConfig) {
        if (notificationConfig != null) {
            if (notificationConfig.isExpandableSet()) {
                PMSUtil.setNotificationToExpandable(context, notificationConfig.isExpandable());
            }
            if (notificationConfig.isGroupableSet()) {
                PMSUtil.setNotificationToGroupable(context, notificationConfig.isGroupable());
            }
            if (notificationConfig.isStackableSet()) {
                PMSUtil.setNotificationToStackable(context, notificationConfig.isStackable());
            }
            // Written on every call without a guard, so each call replaces the stored expand
            // indicator with whatever the config holds.
            PMSUtil.setBigNotiContextMsg(context, notificationConfig.getIndicatorForExpand());
            if (notificationConfig.isVibrateSet()) {
                setVibeMode(notificationConfig.isVibrate());
            }
            if (notificationConfig.isRingSet()) {
                setRingMode(notificationConfig.isRing());
            }
            if (notificationConfig.isShowPopupActivitySet()) {
                setPopupNoti(notificationConfig.isShowPopupActivity());
            }
            if (notificationConfig.isShowPopupActivityWhenForegroundSet()) {
                setIsPopupActivity(notificationConfig.isShowPopupActivityWhenForeground());
            }
            if (notificationConfig.isWakeLockScreenSet()) {
                PMSUtil.setWakeLockScreen(context, notificationConfig.isWakeLockScreen());
            }
            if (notificationConfig.getPopupActivity() != null) {
                PMSUtil.setPopupActivity(context, notificationConfig.getPopupActivity());
            }
            if (notificationConfig.isSmallIconSet()) {
                PMSUtil.setIconId(context, notificationConfig.getSmallIcon());
            }
            // A resource-id large icon is applied here. A non-null bitmap further down is applied
            // later, so it replaces this icon when a config carries both.
            if (notificationConfig.isLargeIconSet()) {
                setNotificationLargeIcon(notificationConfig.getLargeIcon());
            }
            if (notificationConfig.isColorSet()) {
                PMSUtil.setNotiBackColor(context, notificationConfig.getColor());
            }
            if (notificationConfig.isSoundSet()) {
                PMSUtil.setNotiSound(context, notificationConfig.getSound());
            }
            if (notificationConfig.getChannelName() != null) {
                PMSUtil.setNotificationChannelName(context, notificationConfig.getChannelName());
            }
            if (notificationConfig.getChannelDescription() != null) {
                PMSUtil.setNotificationChannelDescription(context, notificationConfig.getChannelDescription());
            }
            if (notificationConfig.getChannelMutedName() != null) {
                PMSUtil.setNotificationChannelMutedName(context, notificationConfig.getChannelMutedName());
            }
            if (notificationConfig.getChannelMutedDescription() != null) {
                PMSUtil.setNotificationChannelMutedDescription(context, notificationConfig.getChannelMutedDescription());
            }
            if (notificationConfig.isCanModifyNotificationChannelByUserSet()) {
                PMSUtil.setCanModifyNotificationChannelByUser(context, notificationConfig.isCanModifyNotificationChannelByUser());
            }
            if (!TextUtils.isEmpty(notificationConfig.getClickListenerAction())) {
                PMSUtil.setNotificationClickListenerAction(context, notificationConfig.getClickListenerAction());
            }
            if (notificationConfig.getClickListenerReceiver() != null) {
                PMSUtil.setNotificationClickListenerClass(context, notificationConfig.getClickListenerReceiver());
            }
            if (!TextUtils.isEmpty(notificationConfig.getEventListenerAction())) {
                PMSUtil.setNotificationEventListenerAction(context, notificationConfig.getEventListenerAction());
            }
            if (notificationConfig.getEventListenerReceiver() != null) {
                PMSUtil.setNotificationEventListenerClass(context, notificationConfig.getEventListenerReceiver());
            }
            if (notificationConfig.getInterceptorAction() != null) {
                PMSUtil.setNotificationInterceptorAction(context, notificationConfig.getInterceptorAction());
            }
            if (notificationConfig.getInterceptorReceiver() != null) {
                PMSUtil.setNotificationInterceptorClass(context, notificationConfig.getInterceptorReceiver());
            }
            if (notificationConfig.isPrioritySet()) {
                PMSUtil.setNotificationPriority(context, notificationConfig.getPriority());
            }
            if (notificationConfig.isImportanceSet()) {
                PMSUtil.setNotificationChannelImportance(context, notificationConfig.getImportance());
            }
            if (notificationConfig.isColorizedSet()) {
                PMSUtil.setColorized(context, notificationConfig.isColorized());
            }
            // Runs after the resource-id branch, so the bitmap wins when both are given.
            if (notificationConfig.getLargeIconBitmap() != null) {
                setNotificationLargeIcon(notificationConfig.getLargeIconBitmap());
            }
            if (notificationConfig.isShowThumbnailSet()) {
                PMSUtil.setShowThumbnail(context, notificationConfig.isShowThumbnail());
            }
            if (notificationConfig.isShowThumbnailWhenExpandedSet()) {
                PMSUtil.setShowThumbnailWhenExpanded(context, notificationConfig.isShowThumbnailWhenExpanded());
            }
            if (notificationConfig.isShowLargeIconWhenExpandedSet()) {
                PMSUtil.setShowLargeIconWhenExpanded(context, notificationConfig.isShowLargeIconWhenExpanded());
            }
            if (!TextUtils.isEmpty(notificationConfig.getClickActivityAction())) {
                PMSUtil.setNotificationClickActivityAction(context, notificationConfig.getClickActivityAction());
            }
            // Unguarded like the expand indicator, so every call overwrites the stored click
            // activity class with the config's value.
            PMSUtil.setNotificationClickActivityClass(context, notificationConfig.getClickActivityClass());
            if (notificationConfig.isUseBackStackForClickActivitySet()) {
                PMSUtil.setNotificationClickActivityUseBackStack(context, notificationConfig.isUseBackStackForClickActivity());
            }
            // The flag value and its enable switch are stored by separate setters, each behind its
            // own Set check, so either can change without the other.
            if (notificationConfig.getUseClickActivityFlagSet()) {
                PMSUtil.setNotificationClickActivityFlag(context, notificationConfig.getClickActivityFlags());
            }
            if (notificationConfig.isClickActivityFlagSet()) {
                PMSUtil.setNotificationClickActivityFlagEnable(context, notificationConfig.isClickActivityFlag());
            }
        } else {
            CLog.i("NotificationConfig cannot be null");
        }
    }

    @Deprecated
    public void setPopupNoti(boolean isUsePopup) {
        // Stores the choice as Y or N under alert_flag, which isShowPopupActivity reads.
        String isOn = isUsePopup ? "Y" : "N";
        DataKeyUtil.setDBKey(context, "alert_flag", isOn);
    }

    @Deprecated
    public void setPopupSetting(Boolean isLandscape, String backgroundColor) {
        // Replaces the shared popup helper with one built for this app's package name;
        // getPopUpInstance returns it from then on.
        instancePmsPopup = PMSPopup.getInstance(context, context.getPackageName(), isLandscape, backgroundColor);
    }

    public void setPrivateEnabled(boolean isPrivate) {
        PMSUtil.setMQTTFlag(context, isPrivate);
    }

    public void setPrivateServerUrl(String tcp, String ssl) {
        // Passes the SSL URL before the TCP URL, the same argument order Builder.build uses for
        // setMQTTServerUrl.
        PMSUtil.setMQTTServerUrl(context, ssl, tcp);
    }

    @Deprecated
    public void setRingMode(boolean isRing) {
        // Stores Y or N under ring_flag, the key initOption seeds with Y.
        String isOn = isRing ? "Y" : "N";
        DataKeyUtil.setDBKey(context, "ring_flag", isOn);
    }

    public void setServerAppKey(String serverAppKey) {
        PMSUtil.setApplicationKey(context, serverAppKey);
    }

    public void setServerUrl(String serverUrl) {
        PMSUtil.setServerUrl(context, serverUrl);
    }

    @Deprecated
    public void setVibeMode(boolean isVibe) {
        // Stores Y or N under vibe_flag, the key initOption seeds with Y.
        String isOn = isVibe ? "Y" : "N";
        DataKeyUtil.setDBKey(context, "vibe_flag", isOn);
    }

    public long updateMsgGrp(String msgGrpCode, ContentValues values) {
        return mDB.updateMsgGrp(msgGrpCode, values);
    }

    /**
     * Marks a message as read using a server id, a customer id and a group code. PMSDB decides
     * which of them it needs and what the returned long means.
     */
    public long updateReadMsg(String pmsMsgId, String custMsgId, String msgGrpCode) {
        return mDB.updateReadMsg(pmsMsgId, custMsgId, msgGrpCode);
    }

    public long updateReadMsgWhereMsgId(String msgId) {
        return mDB.updateReadMsgWhereMsgId(msgId);
    }

    public long updateReadMsgWhereUserMsgId(String userMsgId) {
        return mDB.updateReadMsgWhereUserMsgId(userMsgId);
    }

    /**
     * PMS SDK Builder Class for easy initialization.
     * <br/>
     * Use it before referencing PMS instance.
     *
     * <pre>
     * <font color="red">
     * <kbd>
     * PMS pms = new PMS.Builder()
     *    .setServerAppKey("application key")
     *    .setNotificationConfig(notificationConfig)
     *    .setBadgeConfig(badgeConfig)
     *    .build(getApplicationContext());
     * </kbd>
     * </font>
     * </pre>
     */
    public static class Builder {
        /**
         * Defaults to true, but build applies it only when debugEnabledSet is true. An untouched
         * Builder therefore leaves the debug-on state that getInstance sets.
         */
        private boolean debugEnabled = true;
        /**
         * Set flags separate an explicit false from a setter that was never called, so build skips
         * options the caller did not choose.
         */
        private boolean debugEnabledSet;
        private String debugTag;
        private String baiduApiKey;
        private String serverAppKey;
        private String serverUrl;
        private boolean privateEnabled = false;
        private boolean privateEnabledSet;
        private String privateServerTcpUrl;
        private String privateServerSslUrl;
        /**
         * Vendor proxy switches, each paired with a Set flag and, for some, credentials. build
         * forwards a switch only when its Set flag is true.
         */
        private boolean huaweiEnabled = false;
        private boolean meizuEnabled = false;
        private boolean oppoEnabled = false;
        private boolean xiaomiEnabled = false;
        private boolean vivoEnabled = false;
        private boolean huaweiEnabledSet = false;
        private boolean meizuEnabledSet = false;
        private boolean oppoEnabledSet = false;
        private boolean xiaomiEnabledSet = false;
        private boolean vivoEnabledSet = false;
        private String meizuAppId;
        private String meizuAppKey;
        private String oppoAppKey;
        private String oppoAppSecret;
        private String xiaomiAppId;
        private String xiaomiAppKey;
        private NotificationConfig notificationConfig;
        private BadgeConfig badgeConfig;
        private DefaultDialogConfig defaultDialogConfig;
        private NetworkConfig networkConfig;

        /**
         * These setters are private, so the vendor proxy options can only be set from inside
         * Builder. Each one records the choice and marks it as set for build.
         */
        private Builder setHuaweiExtension(boolean enabled) {
            huaweiEnabled = enabled;
            huaweiEnabledSet = true;
            return this;
        }

        private Builder setMeizuExtension(boolean enabled, String meizuAppId, String meizuAppKey) {
            meizuEnabled = enabled;
            meizuEnabledSet = true;
            this.meizuAppId = meizuAppId;
            this.meizuAppKey = meizuAppKey;
            return this;
        }

        private Builder setOppoExtension(boolean enabled, String oppoAppKey, String oppoAppSecret) {
            oppoEnabled = enabled;
            oppoEnabledSet = true;
            this.oppoAppKey = oppoAppKey;
            this.oppoAppSecret = oppoAppSecret;
            return this;
        }

        private Builder setVivoExtension(boolean enabled) {
            vivoEnabled = enabled;
            vivoEnabledSet = true;
            return this;
        }

        private Builder setXiaomiExtension(boolean enabled, String xiaomiAppId, String xiaomiAppKey) {
            xiaomiEnabled = enabled;
            xiaomiEnabledSet = true;
            this.xiaomiAppId = xiaomiAppId;
            this.xiaomiAppKey = xiaomiAppKey;
            return this;
        }

        /**
         * Method to build PMS instance.
         *
         * @param context application context
         * @return PMS instance
         */
        public PMS build(Context context) {
            // Obtained first so the instance exists for the setters below. getInstance also runs
            // initBaiduChannel at this point, using the API key already in storage, before this
            // builder's key is written on the next lines.
            PMS pms = PMS.getInstance(context);

            // String options are written only when non-empty, so an empty string cannot erase a
            // key or URL that is already stored.
            if (!TextUtils.isEmpty(baiduApiKey)) {
                PMSUtil.setBaiduAPIKey(context, baiduApiKey);
            }
            if (!TextUtils.isEmpty(serverAppKey)) {
                PMSUtil.setApplicationKey(context, serverAppKey);
            }
            if (!TextUtils.isEmpty(serverUrl)) {
                PMSUtil.setServerUrl(context, serverUrl);
            }
            // Applied after getInstance has forced debug logging on, so the builder's choice is
            // the one that remains.
            if (debugEnabledSet) {
                pms.setDebugEnabled(debugEnabled);
            }
            if (!TextUtils.isEmpty(debugTag)) {
                pms.setDebugTag(debugTag);
            }
            if (privateEnabledSet) {
                PMSUtil.setMQTTFlag(context, privateEnabled);
            }
            // Runs when either URL is non-empty. The other URL is passed exactly as given, which
            // may be null or empty.
            if (!TextUtils.isEmpty(privateServerTcpUrl) || !TextUtils.isEmpty(privateServerSslUrl)) {
                PMSUtil.setMQTTServerUrl(context, privateServerSslUrl, privateServerTcpUrl);
            }
            // Each vendor proxy is toggled through the Baidu PushManager only if its setter was
            // called, passing the credentials stored with it.
            if (huaweiEnabledSet) {
                PushManager.enableHuaweiProxy(context, huaweiEnabled);
            }
            if (meizuEnabledSet) {
                PushManager.enableMeizuProxy(context, meizuEnabled, meizuAppId, meizuAppKey);
            }
            if (oppoEnabledSet) {
                PushManager.enableOppoProxy(context, oppoEnabled, oppoAppKey, oppoAppSecret);
            }
            if (xiaomiEnabledSet) {
                PushManager.enableXiaomiProxy(context, xiaomiEnabled, xiaomiAppId, xiaomiAppKey);
            }
            if (vivoEnabledSet) {
                PushManager.enableVivoProxy(context, vivoEnabled);
            }
            // Config objects are forwarded to the instance setters, which then apply only the
            // fields each one marks as set.
            if (notificationConfig != null) {
                pms.setNotificationConfig(notificationConfig);
            }
            if (badgeConfig != null) {
                pms.setBadgeConfig(badgeConfig);
            }
            if (defaultDialogConfig != null) {
                pms.setDefaultDialogConfig(defaultDialogConfig);
            }
            if (networkConfig != null) {
                pms.setNetworkConfig(networkConfig);
            }
            return pms;
        }

        /**
         * Set badge behavior and configurations.
         *
         * @param badgeConfig See {@link BadgeConfig}
         * @return Builder
         * @see BadgeConfig
         */
        public Builder setBadgeConfig(BadgeConfig badgeConfig) {
            this.badgeConfig = badgeConfig;
            return this;
        }

        /**
         * Set Baidu Android SDK API Key. Push service will not work without a vaild API key.
         *
         * @param key Baidu Android SDK API Key
         * @return Builder
         */
        public Builder setBaiduApiKey(String key) {
            baiduApiKey = key;
            return this;
        }

        /**
         * Set whether debug mode is enabled or not. Enabling debug mode prints our console logs when
         * <code>true</code> and disabling debug mode removes console logs when <code>false</code>.
         * Console log tag is set to "PMS" by default. Debug mode is turned on by default.
         *
         * @param debug whether debug mode is enabled or not
         * @return Builder
         */
        public Builder setDebugEnabled(boolean debug) {
            debugEnabled = debug;
            debugEnabledSet = true;
            return this;
        }

        /**
         * Set debug mode console log tag. Default tag name is "PMS".
         *
         * @param tag console log tag name
         * @return Builder
         */
        public Builder setDebugTag(String tag) {
            debugTag = tag;
            return this;
        }

        /**
         * Set default dialog behavior and configurations for PMS dialog.
         *
         * @param defaultDialogConfig See {@link DefaultDialogConfig}
         * @return Builder
         * @see DefaultDialogConfig
         */
        public Builder setDefaultDialogConfig(DefaultDialogConfig defaultDialogConfig) {
            this.defaultDialogConfig = defaultDialogConfig;
            return this;
        }

        /**
         * See {@link PMS#setNetworkConfig} method in PMS instance.
         *
         * @param networkConfig See {@link NetworkConfig}
         * @return Builder
         */
        public Builder setNetworkConfig(NetworkConfig networkConfig) {
            this.networkConfig = networkConfig;
            return this;
        }

        /**
         * Set notification behavior and configurations.
         *
         * @param notificationConfig See {@link NotificationConfig}
         * @return Builder
         * @see NotificationConfig
         */
        public Builder setNotificationConfig(NotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        /**
         * Set MQTT usage. Default for the parameter is <code>false</code>.
         *
         * @param b boolean
         * @return Builder
         */
        public Builder setPrivateEnabled(boolean b) {
            // Also sets privateEnabledSet, so build writes the flag even when b is false.
            privateEnabled = b;
            privateEnabledSet = true;
            return this;
        }

        /**
         * Set TCP URL, SSL URL of a private server.
         *
         * @param tcp       TCP URL
         * @param ssl       SSL URL
         * @return Builder
         */
        public Builder setPrivateServerUrl(String tcp, String ssl) {
            // Both URLs are stored as given; build writes them only if at least one is non-empty.
            privateServerTcpUrl = tcp;
            privateServerSslUrl = ssl;
            return this;
        }

        /**
         * Set server application key.
         *
         * @param key server application key
         * @return Builder
         */
        public Builder setServerAppKey(String key) {
            serverAppKey = key;
            return this;
        }

        /**
         * Set server url.
         *
         * @param url server url
         * @return Builder
         */
        public Builder setServerUrl(String url) {
            serverUrl = url;
            return this;
        }
    }
}
