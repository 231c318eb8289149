/*
 * Collects notification settings in a builder and hands them out through getters that
 * PMS.setNotificationConfig reads. Only the four listener and interceptor fields carry state. They
 * start null and are filled by the builder's two setters, each of which stores an action string
 * and the receiver's Class.getName(). Every other getter returns a constant: each is...Set method
 * gives false, and each value getter gives null, 0 or false.
 */
package com.drataro.sdk.common.util;

import android.graphics.Bitmap;

/**
 * Notification settings handed to PMS.setNotificationConfig. The builder sets the click listener and
 * the interceptor; every other setting reads as "not set", so PMS keeps its stored value.
 */
public class NotificationConfig {
    /**
     * Null until the matching builder setter runs, so a config whose builder never called
     * setClickListener reports null for both click fields.
     */
    private String clickListenerAction;
    private String clickListenerReceiver;
    private String interceptorAction;
    private String interceptorReceiver;

    public static class Builder {
        /**
         * The builder fills this one instance in place rather than copying values at create time.
         */
        private final NotificationConfig config = new NotificationConfig();

        /** The receiver class gets the click of a notification, with the given action. */
        public Builder setClickListener(String action, Class<?> receiver) {
            config.clickListenerAction = action;
            // getName gives the binary name, so a nested class reads as Outer$Inner, the same form
            // a manifest receiver entry uses. receiver must not be null, since getName is called
            // on it.
            config.clickListenerReceiver = receiver.getName();
            return this;
        }

        /** The NotificationInterceptor class sees each push first and may withhold its notification. */
        public Builder setInterceptor(String action, Class<?> receiver) {
            config.interceptorAction = action;
            // Calling this again overwrites both interceptor values, so the last call wins.
            config.interceptorReceiver = receiver.getName();
            return this;
        }

        public NotificationConfig create() {
            // Returns the same instance, not a copy, so builder calls made after create still
            // change the config already handed out.
            return config;
        }
    }

    public String getClickListenerAction() { return clickListenerAction; }
    public String getClickListenerReceiver() { return clickListenerReceiver; }
    public String getInterceptorAction() { return interceptorAction; }
    public String getInterceptorReceiver() { return interceptorReceiver; }
    /**
     * From here on every getter is fixed. Strings are null, numbers 0 and booleans false, and
     * every ...Set method is false, so none of these values counts as set.
     */
    public String getEventListenerAction() { return null; }
    public String getEventListenerReceiver() { return null; }
    public String getIndicatorForExpand() { return null; }
    public String getPopupActivity() { return null; }
    public String getChannelName() { return null; }
    public String getChannelDescription() { return null; }
    public String getChannelMutedName() { return null; }
    public String getChannelMutedDescription() { return null; }
    public String getClickActivityAction() { return null; }
    public String getClickActivityClass() { return null; }
    public String getClickActivityFlags() { return null; }
    public String getColor() { return null; }
    public Bitmap getLargeIconBitmap() { return null; }
    public int getSmallIcon() { return 0; }
    public int getLargeIcon() { return 0; }
    public int getSound() { return 0; }
    public int getPriority() { return 0; }
    public int getImportance() { return 0; }
    /**
     * Unlike most flags, this value getter has no ...Set partner, and it always reads false.
     */
    public boolean getUseClickActivityFlagSet() { return false; }
    public boolean isExpandable() { return false; }
    public boolean isExpandableSet() { return false; }
    public boolean isGroupable() { return false; }
    public boolean isGroupableSet() { return false; }
    public boolean isStackable() { return false; }
    public boolean isStackableSet() { return false; }
    public boolean isVibrate() { return false; }
    public boolean isVibrateSet() { return false; }
    public boolean isRing() { return false; }
    public boolean isRingSet() { return false; }
    public boolean isShowPopupActivity() { return false; }
    public boolean isShowPopupActivitySet() { return false; }
    public boolean isShowPopupActivityWhenForeground() { return false; }
    public boolean isShowPopupActivityWhenForegroundSet() { return false; }
    public boolean isWakeLockScreen() { return false; }
    public boolean isWakeLockScreenSet() { return false; }
    public boolean isSmallIconSet() { return false; }
    public boolean isLargeIconSet() { return false; }
    public boolean isColorSet() { return false; }
    public boolean isSoundSet() { return false; }
    public boolean isCanModifyNotificationChannelByUser() { return false; }
    public boolean isCanModifyNotificationChannelByUserSet() { return false; }
    public boolean isPrioritySet() { return false; }
    public boolean isImportanceSet() { return false; }
    public boolean isColorized() { return false; }
    public boolean isColorizedSet() { return false; }
    public boolean isShowThumbnail() { return false; }
    public boolean isShowThumbnailSet() { return false; }
    public boolean isShowThumbnailWhenExpanded() { return false; }
    public boolean isShowThumbnailWhenExpandedSet() { return false; }
    public boolean isShowLargeIconWhenExpanded() { return false; }
    public boolean isShowLargeIconWhenExpandedSet() { return false; }
    public boolean isUseBackStackForClickActivity() { return false; }
    public boolean isUseBackStackForClickActivitySet() { return false; }
    public boolean isClickActivityFlag() { return false; }
    public boolean isClickActivityFlagSet() { return false; }
}
