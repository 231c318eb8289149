package kr.co.cyviro.insight;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kr.co.cyviro.insight.lib.config.BSConfig;

/** Created by the system at the app's start: keeps the application context and loads the SDK's settings. Serves no data. */
public class BaseProvider extends ContentProvider {

    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    @Override
    public boolean onCreate() {
        applicationContext = getContext().getApplicationContext();
        // the settings are read before any init, so the time-server thread sees whether the install time is written
        BSConfig.getInstance(applicationContext);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
