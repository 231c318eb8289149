package com.drataro.sdk.common.util;

import android.content.Context;

import com.drataro.sdk.db.PMSDB;

/** The SDK's key/value store, a table of its database. An unset key reads as "". */
public class DataKeyUtil {
    public static String getDBKey(Context context, String key) {
        return PMSDB.getInstance(context).selectData(key);
    }

    public static void setDBKey(Context context, String key, String value) {
        PMSDB.getInstance(context).insertData(key, value);
    }
}
