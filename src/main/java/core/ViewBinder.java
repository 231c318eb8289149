package core;

import android.content.Context;

import m.ssgdfm.com.SsgDfsApplication;

/** Reaches the application from code that has no Context. */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static Context getAppContext() {
        return SsgDfsApplication.application;
    }
}
