/*
 * Holds one Gson instance, created at class initialization, for callers to share.
 */
package app.common;

public abstract class GsonHolder {

    public static final com.google.gson.Gson gson = new com.google.gson.Gson();
}
