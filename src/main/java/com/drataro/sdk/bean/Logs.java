/*
 * Carries one log row both ways: the no-arg constructor is filled field by field before an insert,
 * and the Cursor constructor reads a row back by column name.
 */
package com.drataro.sdk.bean;

import android.database.Cursor;

/** One TBL_LOGS row: an API call ("A") or a private-connection note ("P"). */
public class Logs {
    public String logFlag;
    public String date;
    public String time;
    public String api;
    public String param;
    public String result;
    public String privateLog;

    public Logs() {
    }

    /**
     * All seven columns must be in the cursor, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public Logs(Cursor c) {
        logFlag = c.getString(c.getColumnIndexOrThrow("LOG_TYPE_FLAG"));
        date = c.getString(c.getColumnIndexOrThrow("_DATE"));
        time = c.getString(c.getColumnIndexOrThrow("_TIME"));
        api = c.getString(c.getColumnIndexOrThrow("API"));
        param = c.getString(c.getColumnIndexOrThrow("PARAM"));
        result = c.getString(c.getColumnIndexOrThrow("RESULT"));
        privateLog = c.getString(c.getColumnIndexOrThrow("PRIVATELOG"));
    }
}
