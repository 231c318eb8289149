package core;

import android.content.Context;

import m.ssgdfm.com.SsgDfsApplication;

/** The app's context for code that has none at hand. */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static Context getAppContext() {
        return SsgDfsApplication.getApplication();
    }
}
