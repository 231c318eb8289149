/*
 * Singleton run when the notification permission is denied: it ignores its argument, records in
 * the app prefs that the permission was asked, and returns Unit.
 */
package handlers;

import app.common.AppPrefs;
import kotlin.jvm.functions.Function1;
import util.ViewBinder;

/** The notification permission was answered (denied): it is not asked again. */
public final class OnPermissionDenied implements Function1<Object, Object> {
    public static final OnPermissionDenied INSTANCE = new OnPermissionDenied();

    private OnPermissionDenied() {
    }

    @Override
    public Object invoke(Object denied) {
        new AppPrefs(ViewBinder.getAppContext()).getPrefs().edit().putBoolean("key_notification_permission_asked", true).apply();
        return kotlin.Unit.INSTANCE;
    }
}
