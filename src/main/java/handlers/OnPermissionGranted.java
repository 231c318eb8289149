package handlers;

import app.common.AppPrefs;
import kotlin.jvm.functions.Function0;
import util.ViewBinder;

/** The notification permission was answered (granted): it is not asked again. */
public final class OnPermissionGranted implements Function0<Object> {
    public static final OnPermissionGranted INSTANCE = new OnPermissionGranted();

    private OnPermissionGranted() {
    }

    @Override
    public Object invoke() {
        new AppPrefs(ViewBinder.getAppContext()).getPrefs().edit().putBoolean("key_notification_permission_asked", true).apply();
        return kotlin.Unit.INSTANCE;
    }
}
