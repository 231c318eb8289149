/*
 * Declares a single callback that receives an m1 connection and a message string.
 */
package app.message;

import com.google.android.gms.internal.measurement.m1;

public interface DbCallback {
    void onDbReady(m1 conn, String msg);
}
