/*
 * Logs debug checks after a document is sent. validation goes on only when the server response is
 * JSON whose RESPONSE_CODE is RES001 and the request is non-empty. It then parses the request JSON
 * twice: once to report whether a new device's first visit is an organic or non-organic install,
 * and once to print the CLICK, REVENUE and GOAL entries. Parse failures in each step are caught
 * and logged, not thrown.
 */
package kr.co.cyviro.insight.lib.tracker;

import android.text.TextUtils;
import android.util.Log;

import kr.co.cyviro.insight.CyviRoCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CyviRo SDK Validation Utility.
 */
public class ValidationUtil {
    private static final String TAG = "[CyviRo Validation]";

    private static void attributionValidate(String rawJson) {
        try {
            JSONObject json = new JSONObject(rawJson);
            boolean hasSessionObj = json.has("SESSION");

            if (!hasSessionObj) {
                return;
            }

            JSONObject session = json.getJSONObject("SESSION");
            String visitNew = (String) session.get("visitNew");
            // visitNew and ltvt are cast straight from get, so a non-string visitNew or a
            // non-Integer ltvt throws ClassCastException and falls into the catch.
            int ltvt = (int) session.get("ltvt");

            // Only the first visit of a new device is classified, meaning visitNew Y (any case)
            // with ltvt 1; for example, ltvt 2 returns without logging.
            if (!visitNew.equalsIgnoreCase("Y") || ltvt != 1) {
                return;
            }

            String media = session.has("mat_source") ? session.getString("mat_source") : null;
            String campaign = session.has("mat_campaign") ? session.getString("mat_campaign") : null;

            String log;
            // Non-organic requires both mat_source and mat_campaign to be non-empty; if either is
            // missing or empty, the install is reported as organic.
            if (TextUtils.isEmpty(media) || TextUtils.isEmpty(campaign)) {
                log = "Install Type: organic install";
            } else {
                log = "Install Type: Non-organic install";
            }

            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.d(TAG, log);

                if (!TextUtils.isEmpty(media) && !TextUtils.isEmpty(campaign)) {
                    Log.d(TAG, "Campaign : " + campaign);
                    Log.d(TAG, "Media : " + media);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "install validation error", e);
        }
    }

    /**
     * Accepts the key's value either as a JSON array or as a string holding one; the string form
     * has every backslash removed and is then reparsed, so [{\"a\":1}] becomes [{"a":1}].
     */
    private static void eventLogPrint(String key, JSONObject json) {
        JSONArray array;

        try {
            array = json.getJSONArray(key);

        } catch (Exception e) {
            try {
                String logs = json.getString(key).replace("\\", "");
                array = new JSONArray(logs);

            } catch (Exception subException) {
                Log.e(TAG, "log validation error", subException);
                return;
            }
        }

        try {
            // An empty array prints nothing, not even the success line.
            if (array != null && array.length() >= 1) {
                if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                    Log.d(TAG, key + " Data Transfer Success!!!");
                }

                for (int i = 0; i < array.length(); i++) {
                    // An element that is not a JSON object makes getJSONObject throw, and the
                    // remaining elements are skipped through the catch.
                    JSONObject log = array.getJSONObject(i);

                    if (log == null) break;

                    if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                        Log.d(TAG, key + " : " + log.toString());
                    }
                }
            }

        } catch (Exception exception) {
            Log.e(TAG, "log validation error", exception);
        }
    }

    /**
     * Each section is checked on its own, and eventLogPrint catches its own errors, so a bad CLICK
     * value does not stop REVENUE or GOAL from printing.
     */
    private static void eventValidate(String rawJson) {
        try {
            JSONObject json = new JSONObject(rawJson);

            if (json.has("CLICK")) {
                eventLogPrint("CLICK", json);
            }

            if (json.has("REVENUE")) {
                eventLogPrint("REVENUE", json);
            }

            if (json.has("GOAL")) {
                eventLogPrint("GOAL", json);
            }

        } catch (Exception e) {
            Log.e(TAG, "event validation error", e);
        }
    }

    /**
     * Success means the response parses as a JSON object whose RESPONSE_CODE equals RES001,
     * ignoring case; empty, non-JSON, or code-less responses count as failure.
     */
    private static boolean isResponseSuccess(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                Log.d("[cyviro]", "send document response is null or empty");
                return false;
            }

            JSONObject json = new JSONObject(response);
            String responseCode = json.has("RESPONSE_CODE") ? json.getString("RESPONSE_CODE"): null;

            if (TextUtils.isEmpty(responseCode)) {
                return false;

            } else {
                return (responseCode.equalsIgnoreCase("RES001"));
            }

        } catch (Exception e) {
            Log.e(TAG, "get response code error", e);
            return false;
        }
    }

    /**
     * result is the server response and request is the sent document body; attribution runs before
     * events, and the two parse the request separately.
     */
    public static void validation(String result, String request) {
        if (!isResponseSuccess(result)) {
            return;
        }

        if (TextUtils.isEmpty(request)) {
            return;
        }

        attributionValidate(request);
        eventValidate(request);
    }
}
