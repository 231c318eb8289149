package com.drataro.sdk.common.util;

/** Badge settings for PMS.setBadgeConfig. Nothing in the app builds one, so every setting reads as "not set". */
public class BadgeConfig {
    public boolean isNotificationBadgeEnabled() { return false; }
    public boolean isNotificationBadgeEnabledSet() { return false; }
    public boolean isLauncherBadgeEnabled() { return false; }
    public boolean isLauncherBadgeEnabledSet() { return false; }
    public boolean isLauncherBadgeAutoUpdateEnabled() { return false; }
    public boolean isLauncherBadgeAutoUpdateEnabledSet() { return false; }
    public boolean isLauncherBadgeAutoClearEnabled() { return false; }
    public boolean isLauncherBadgeAutoClearEnabledSet() { return false; }
}
