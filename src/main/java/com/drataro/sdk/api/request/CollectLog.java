/*
 * Collects the locally stored logs, from a start date up to today's date, into one request for the
 * "collectLog.m" endpoint, then deletes the uploaded dates. getParam reads the log table in two
 * passes: "A" rows go into "apiLogs" and "P" rows into "privateLogs", each keyed by date. request
 * skips the call when no row was found. After "000", requiredResultProc purges the covered dates
 * and moves the stored "yesterday" key to today, so the next upload starts there.
 */
package com.drataro.sdk.api.request;

import android.content.Context;
import android.database.Cursor;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectLog extends BaseRequest {
    public CollectLog(Context context) {
        super(context);
    }

    /**
     * Returns the key with the largest value, and ties go to the key iterated later because of <=.
     * An empty map returns "", and so does a map holding only negative values, since the running
     * maximum starts at 0. Example: {"a"=5, "b"=9} gives "b".
     */
    private String getMaxTime(HashMap<String, Long> sortMap) {
        String key = "";
        long value = 0;

        Iterator<String> iterator = sortMap.keySet().iterator();
        while (iterator.hasNext()) {
            String hashKey = iterator.next();
            long hashVal = sortMap.get(hashKey);

            if (value <= hashVal) {
                value = hashVal;
                key = hashKey;
            }
        }

        return key;
    }

    /**
     * A null from getParam means no log row exists or building the JSON failed, and in that case
     * the request is dropped without any call.
     */
    public void request(String yesterday, final APIManager.APICallback apiCallback){
        try {
            JSONObject param = getParam(yesterday);
            if(param == null){
                return;
            }
            apiManager.call(
                    "collectLog.m",
                    param,
                    new APIManager.APICallback() {
                        @Override
                        public void response(String resultCode, JSONObject resultData) {
                            if ("000".equals(resultCode)) {
                                requiredResultProc(resultData);
                            }

                            if (apiCallback != null) {
                                apiCallback.response(resultCode, resultData);
                            }
                        }
                    });
        } catch (Exception exception) {
            CLog.e(exception.toString());
        }
    }

    /**
     * Deletes one date per iteration, starting at the stored "yesterday" and stepping with
     * getTomorrowDate, as many times as diffOfDate reports; a count of 2 deletes that date and the
     * next one. An exception returns false and leaves both stored keys unchanged.
     */
    private boolean requiredResultProc(JSONObject resultData) {
        try {
            String yesterday = DataKeyUtil.getDBKey(mContext, "yesterday");
            String today = DateUtil.getNowDateMo();
            long between_days = DateUtil.diffOfDate(yesterday, today);

            for (int i = 0; i < between_days; i++) {
                mDB.deleteLog(yesterday);
                yesterday = DateUtil.getTomorrowDate(yesterday);
            }

            DataKeyUtil.setDBKey(mContext, "yesterday", DateUtil.getNowDateMo());
            DataKeyUtil.setDBKey(mContext, "oneday_log", "Y");

            return true;
        } catch (Exception exception) {
            CLog.e(exception.toString());
        }

        return false;
    }

    /**
     * Keeps the largest responseTime seen per message: with 7 stored, a new 3 leaves 7 and a new
     * 12 replaces it.
     */
    private void setHashMapDate(HashMap<String, Long> sortMap, long responseTime, String logMessage) {
        if (sortMap.containsKey(logMessage)) { // 해당 키가 있으면
            long value = (long) sortMap.get(logMessage);
            if (responseTime < value) {
                responseTime = value;
            }
        }
        sortMap.put(logMessage, responseTime);
    }

    public JSONObject getParam(String yesterdayDate) {
        JSONObject params = null;

        try {
            HashMap<String, Long> sortMap = new HashMap<>();
            params = new JSONObject();


            String logText = "";
            JSONObject logApi = null;

            int apiOrPrivate = 2; //pushApi, pushPrivate 두번 루핑.
            String endTime = DateUtil.getNowDateMo();
            String currentTime = "";
            String currentDate = yesterdayDate;

            long between_days;
            between_days = DateUtil.diffOfDate(yesterdayDate, endTime);

            // Set by any row in either pass, even a row skipped by the log-flag keys; getParam
            // returns null only when no row is found at all.
            Boolean isDataExist = false;
            for (int z = 0; z < apiOrPrivate; z++) {
                logApi = new JSONObject();
                JSONObject logMsgObj = new JSONObject();
                JSONArray array = new JSONArray();

                Cursor logCursor = null;
                Logs logs;

                StringBuilder sb = new StringBuilder(1024);
                StringBuilder timeSb = new StringBuilder(1024);
                // State for the private log. beforeTime is the previous row's time, so the first
                // row is measured from "000000". loopTime is the hour being grouped, endLogMessage
                // is the previous message with "-1" meaning none yet, and index is used to detect
                // the last row.
                String beforeTime = "000000";
                String loopTime = "00";
                String endLogMessage = "-1";
                long responseTm = 0;
                int index = 0;


                for (int i = 0; i < between_days; i++) {
                    index = 0;
                    // API 로그 선택
                    if (z == 0) {
                        logCursor = mDB.selectLog("A", currentDate);
                        logText = "apiLogs";
                    }

                    // 개인 로그 선택
                    else if (z == 1) {
                        logCursor = mDB.selectLog("P", currentDate);
                        logText = "privateLogs";
                    }

                    String logMessageTmp;
                    try {
                    while (logCursor.moveToNext()) {
                        isDataExist = true;
                        logs = new Logs(logCursor);

                        if ("A".equals(logs.logFlag) && "Y".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag"))) {
                            logMsgObj.put("time", logs.time);
                            logMsgObj.put("api", logs.api);
                            logMsgObj.put("param", logs.param);
                            logMsgObj.put("result", logs.result);

                            //log object -> jsonarray
                            array.put(logMsgObj);

                            logMsgObj = new JSONObject();

                        } else if ("P".equals(logs.logFlag) && "Y".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag"))) {
                            // Private rows are grouped by hour, taken from the first two
                            // characters of the time. responseTm is the gap since the previous row
                            // and is credited to the previous message, so sortMap holds, for each
                            // message, the longest gap that followed it within the hour.
                            currentTime = logs.time;
                            String currentHour = currentTime.substring(0, 2);
                            responseTm = DateUtil.diffOfTime(beforeTime, currentTime, currentDate);

                            // Same hour: the message is appended. For rows 001000 "X" then 002000
                            // "Y", "Y" is appended after "X" and the gap from "X" to "Y" is
                            // recorded under "X".
                            if (currentHour.equals(loopTime)) {
                                sb.append(logs.privateLog);

                                if (!endLogMessage.equals("-1")) {
                                    setHashMapDate(sortMap, responseTm, endLogMessage);
                                }

                            } else {
                                // Hour changed: the last 10 characters of the hour's messages are
                                // stored under the old hour, the gap is credited to the previous
                                // message, that hour's longest-gap message joins timeSb, and sb
                                // restarts with this row. If the first row is not in hour "00",
                                // this writes "" under "00" and records the placeholder "-1".
                                logMessageTmp = sb.toString();

                                if (logMessageTmp.length() >= 10) {
                                    logMessageTmp = logMessageTmp.substring(logMessageTmp.length() - 10, logMessageTmp.length());
                                }

                                setHashMapDate(sortMap, responseTm, endLogMessage);
                                logMsgObj.put(loopTime, logMessageTmp);

                                sb.delete(0, sb.length());
                                sb.append(logs.privateLog);

                                timeSb.append(getMaxTime(sortMap) + "|");

                                sortMap.clear();
                            }

                            // On the last row, the current tail of sb is put under loopTime, and
                            // "S" gets the timeSb entries joined by "|" with the trailing
                            // separator removed.
                            if (logCursor.getCount() - 1 == index) {
                                logMessageTmp = sb.toString();

                                if (logMessageTmp.length() >= 10) {
                                    logMessageTmp = logMessageTmp.substring(logMessageTmp.length() - 10, logMessageTmp.length());
                                }

                                timeSb.append( getMaxTime(sortMap) + "|");
                                logMsgObj.put(loopTime, logMessageTmp);
                                logMsgObj.put("S", timeSb.toString().substring(0, timeSb.length() - 1));
                            }

                            // These updates run after both branches and the last-row check, so
                            // those steps still see the previous row's hour, time and message.
                            endLogMessage = logs.privateLog;
                            index++;
                            loopTime = currentHour;
                            beforeTime = currentTime;
                        }
                    }
                    } finally {
                        // Closed in finally so a failed read does not leave the cursor open;
                        // exceptions other than JSONException still leave getParam and are logged
                        // by request.
                        logCursor.close();
                    }

                    // After each date, its result is stored under that date and all per-date state
                    // is reset, so the hour grouping restarts at "00" and "000000" for the next
                    // date.
                    if (z == 0) {
                        logApi.put(currentDate, array);
                        array = new JSONArray();
                        currentDate = DateUtil.getTomorrowDate(currentDate);
                    } else if (z == 1) {
                        logApi.put(currentDate, logMsgObj);
                        logMsgObj = new JSONObject();
                        sb.setLength(0);
                        timeSb.setLength(0);
                        sortMap.clear();
                        beforeTime = "000000";
                        loopTime = "00";
                        endLogMessage = "-1";

                        currentDate = DateUtil.getTomorrowDate(currentDate);
                    }
                }

                params.put(logText, logApi);

                currentDate = yesterdayDate;


            }

            if(!isDataExist){
                params = null;
            }

        } catch (JSONException exception) {
            CLog.e(exception.toString());
            params = null;
        }

        return params;
    }
}
