package com.drataro.sdk.push;

/** Foreground service for a rich push of category "A"; shown as NotificationSlideService shows its push. */
public class NotificationAnimatedService extends NotificationSlideService {
}
