package kr.co.cyviro.insight.lib.tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kr.co.cyviro.insight.lib.config.BSConfig;
import kr.co.cyviro.insight.lib.util.SessionForWise;

import org.json.JSONObject;

/**
 * The visit (session): its id, the lifetime visit count, the session data and the ad-marketing
 * parameters, kept in the Profiler store. A session ends after the timeout without activity.
 */
public class BSSession {

    private static final long DEFAULT_TIMEOUT_MS = 30 * 60 * 1000L;

    private static BSSession instance;

    private final Profiler profiler;
    private final BSConfig config;

    public static synchronized BSSession getInstance(Context context, BSConfig config) {
        if (instance == null || instance.config != config) {
            instance = new BSSession(context, config);
        }
        return instance;
    }

    private BSSession(Context context, BSConfig config) {
        this.config = config;
        profiler = Profiler.getInstance(context);
    }

    /** Starts a new session when there is none or the last one timed out, and marks activity. */
    public synchronized void touch() {
        long now = System.currentTimeMillis();
        long timeout = profiler.getSessionLongData("_timeout");
        if (profiler.getSessionStringData("_sid").isEmpty()
                || now - profiler.getSessionLongData("_lastActive") > (timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS)) {
            newSession();
        }
        profiler.putSessionLongData("_lastActive", now);
    }

    public synchronized void newSession() {
        long now = System.currentTimeMillis();
        profiler.putSessionLongData("_ltvt", getLtvt() + 1);
        profiler.putSessionData("_sid", UUID.randomUUID().toString());
        profiler.putSessionLongData("_start", now);
        profiler.putSessionLongData("_lastActive", now);
        // parameters given for no period last one session
        JSONObject params = read("_adParams");
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            if (params.optJSONObject(keys.next()).optLong("until") == 0) {
                keys.remove();
            }
        }
        profiler.putSessionData("_adParams", params.toString());
    }

    public synchronized int getLtvt() {
        return (int) profiler.getSessionLongData("_ltvt");
    }

    public void setTimeoutSeconds(long seconds) {
        profiler.putSessionLongData("_timeout", seconds * 1000L);
    }

    /** Session data live in the Profiler store under their own keys (SessionForWise writes there too). */
    public synchronized void put(String key, String value) {
        JSONObject keys = read("_sessionKeys");
        try {
            keys.put(key, true);
        } catch (Exception e) {
        }
        profiler.putSessionData("_sessionKeys", keys.toString());
        profiler.putSessionData(key, value);
    }

    /** null when unset. */
    public synchronized String get(String key) {
        return has(key) ? profiler.getSessionStringData(key) : null;
    }

    public synchronized boolean has(String key) {
        Map<String, Object> initData = SessionForWise.getInstance().getSessionInitData();
        return read("_sessionKeys").has(key) || (initData != null && initData.containsKey(key));
    }

    /** An ad-marketing parameter kept for validDays, or for this session when validDays <= 0. */
    public synchronized void putAdParam(String key, String value, int validDays) {
        JSONObject params = read("_adParams");
        try {
            params.put(key, new JSONObject().put("v", value)
                    .put("until", validDays > 0 ? System.currentTimeMillis() + validDays * 86400000L : 0));
        } catch (Exception e) {
        }
        profiler.putSessionData("_adParams", params.toString());
    }

    /** The ad-marketing parameters still valid. */
    public synchronized Map<String, Object> getAdParams() {
        Map<String, Object> result = new HashMap<String, Object>();
        JSONObject params = read("_adParams");
        long now = System.currentTimeMillis();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject param = params.optJSONObject(key);
            if (param.optLong("until") == 0 || param.optLong("until") > now) {
                result.put(key, param.optString("v"));
            }
        }
        return result;
    }

    /** The SESSION part of a document. */
    public synchronized JSONObject toJson() throws Exception {
        touch();
        JSONObject session = new JSONObject();
        Set<String> keys = new HashSet<String>();
        for (Iterator<String> names = read("_sessionKeys").keys(); names.hasNext(); ) {
            keys.add(names.next());
        }
        if (SessionForWise.getInstance().getSessionInitData() != null) {
            keys.addAll(SessionForWise.getInstance().getSessionInitData().keySet());
        }
        for (String key : keys) {
            session.put(key, profiler.getSessionStringData(key));
        }
        for (Map.Entry<String, Object> param : getAdParams().entrySet()) {
            session.put(param.getKey(), param.getValue());
        }
        session.put("sessionId", profiler.getSessionStringData("_sid"));
        session.put("startTime", profiler.getSessionLongData("_start"));
        session.put("ltvt", getLtvt());
        session.put("visitNew", getLtvt() == 1 ? "Y" : "N");
        return session;
    }

    private JSONObject read(String key) {
        try {
            String json = profiler.getSessionStringData(key);
            return json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
