/*
 * Provides what every message manager shares: the context, the ApiClient returned by getInstance,
 * that client's prefs store and its analytics object. It also pulls the "msg" string out of a JSON
 * response.
 */
package app.message;

import android.content.Context;

import app.net.ApiClient;
import app.prefs.PrefStore;

import com.google.android.gms.internal.measurement.m1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메시지 관리를 위한 기본 클래스
 */
public abstract class BaseManager {

    public final Context context;
    public final ApiClient coreManager;
    public final PrefStore utils;
    public m1 database;

    public BaseManager(Context context) {
        this.context = context;
        this.coreManager = ApiClient.getInstance(context);
        this.utils = coreManager.prefs;
        this.database = coreManager.analytics;
    }

    /**
     * JSON에서 msg 필드 값 추출
     */
    public static String getMsg(JSONObject jsonObject) {
        String s;
        try {
            s = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }
}
