/*
 * Builds and sends the push service requests for device certification (deviceCert.m), read
 * receipts (readMsg.m) and daily log collection (collectLog.m). It also stores read-message
 * batches in shared preferences for ReadMsgResendScheduler to resend. Values kept through PushUtil
 * drive the choices: "oneday_log" and "yesterday" gate the daily upload, "api_log_flag" and
 * "private_log_flag" decide which stored rows are included, and "uuid", "cust_id" and
 * "logined_cust_id" shape device certification. buildLogJson walks stored log rows one date at a
 * time from a start date and groups private rows by hour.
 */
package app.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.callback.ApiResponseHandler;
import app.dialog4.PushManager2;
import app.net.ApiCallback;
import app.prefs.Logger;
import app.prefs.PushUtil;

import com.google.android.gms.internal.measurement.m1;
import com.tms.sdk.api.request.ReadMsgResendScheduler;
import com.tms.sdk.push.PushReceiver;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 푸시 로그 관리를 위한 클래스
 */
public final class PushLogManager extends BaseManager {

    public PushLogManager(Context context) {
        super(context);
    }

    /**
     * 읽음 메시지 목록을 저장하고 재전송 스케줄러를 시작
     */
    public static void resendReadMessages(PushLogManager push, JSONArray jsonArray, boolean skipSave) {
        Context context = push.context;
        // Nothing is saved or broadcast unless the scheduler receiver is declared for this
        // context.
        if (PushUtil.isReceiverDeclared(context, ReadMsgResendScheduler.class)) {
            // With skipSave true the stored list is left as it is, and only the scheduler restart
            // below happens.
            if (!skipSave) {
                // New entries go first and saved ones follow. If reading an element fails, copying
                // stops there, but the elements already copied stay.
                JSONArray batchArray = new JSONArray();
                try {
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        batchArray.put(jsonArray.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 새 읽음 목록을 기존에 저장된 목록과 합쳐 저장
                SharedPreferences sharedPreferences = context.getSharedPreferences("pref_tms", 4);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String readList = "";
                try {
                    readList = sharedPreferences.getString("read_list", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty stored list means the new batch is saved alone. If the stored text
                // cannot be parsed as an array, the exception is caught and only the new batch is
                // written.
                if (!TextUtils.isEmpty(readList)) {
                    try {
                        JSONArray savedList = new JSONArray(readList);
                        int length2 = savedList.length();
                        for (int j = 0; j < length2; j++) {
                            batchArray.put(savedList.get(j));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String jsonString = batchArray.toString();
                Logger.d("addReadMsgBatchListToPrefs " + jsonString);
                if (jsonString == null) {
                    Logger.e("[Prefs] value cannot be null");
                } else {
                    try {
                        edit.putString("read_list", jsonString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // commit writes synchronously, so the merged list is stored before the
                    // broadcast below starts the scheduler.
                    edit.commit();
                }
            }
            Intent intent = new Intent(context, ReadMsgResendScheduler.class);
            intent.setAction("ACTION_RESEND_START_FROM_READMSG");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 푸시 로그 전송 (일일 로그)
     */
    public void sendDailyLogs() {
        Context context = this.context;
        String yesterday = PushUtil.getDataValue(context, "yesterday");
        String currentDate = PushUtil.getCurrentDate();
        boolean dateChanged = false;
        try {
            // If isDateAfter throws, dateChanged stays false and oneday_log keeps its stored
            // value.
            dateChanged = PushUtil.isDateAfter(yesterday, currentDate);
        } catch (Exception ignored) {
        }
        // A true result sets oneday_log to "N", which the check below treats as no upload.
        if (dateChanged) {
            PushUtil.saveDataValue(context, "oneday_log", "N");
        }
        // Any value other than "N" allows the upload, including an empty, never-set value.
        if (!"N".equals(PushUtil.getDataValue(context, "oneday_log"))) {
            // With no stored start date, the range starts at today, and that date is saved for
            // later runs.
            if (yesterday.equals("")) {
                yesterday = PushUtil.getCurrentDate();
                PushUtil.saveDataValue(context, "yesterday", yesterday);
            }
            PushLogManager logManager = new PushLogManager(context);
            try {
                JSONObject logJson = logManager.buildLogJson(yesterday);
                // A null result means no rows were found or JSON building failed, so no request is
                // sent.
                if (logJson != null) {
                    logManager.coreManager.request("collectLog.m", logJson, new m1(logManager));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Produces the readMsg.m body {"reads": [...]}. It returns null only if the put throws.
     */
    public static JSONObject wrapReads(JSONArray reads) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("reads", reads);
            return parameters;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 푸시 로그 JSON 객체 생성
     * 
     * @param startDate 시작 날짜 (yyyyMMdd 형식)
     * @return 로그 JSON 객체, 로그가 없으면 null
     */
    public JSONObject buildLogJson(String startDate) {
        // Runs two passes. Pass 0 reads "A" rows into "apiLogs" as an array per date, and pass 1
        // reads "P" rows into "privateLogs" as an object per date. Each pass covers daysBetween
        // dates starting at startDate, advancing with getNextDay. hasLogs is set for every row
        // read, before the flag checks, so rows excluded by both flags still give a non-null
        // result with empty entries.
        try {
            // Within the current hour, this map holds each private log text and the largest gap in
            // seconds recorded for it.
            HashMap hashMap = new HashMap();
            JSONObject jSONObject = new JSONObject();
            long daysBetween = PushUtil.getDaysBetween(startDate, PushUtil.getCurrentDate());
            Boolean hasLogs = Boolean.FALSE;
            String logsKey = "";
            for (int type = 0; type < 2; type++) {
                JSONObject logsByDate = new JSONObject();
                JSONObject item = new JSONObject();
                JSONArray apiLogs = new JSONArray();
                StringBuilder hourLog = new StringBuilder(1024);
                StringBuilder latestKeys = new StringBuilder(1024);
                String prevTime = "000000";
                // "-1" marks that no earlier private row exists in the current date.
                String prevLog = "-1";
                String prevHour = "00";
                int rowIndex = 0;
                Cursor cursor = null;
                String date = startDate;
                // If daysBetween is zero or less, no date is read, hasLogs stays false and the
                // method returns null.
                for (int day = 0; day < daysBetween; day++) {
                    // rowIndex is reset for each date because it is compared with that date's
                    // cursor count to detect the last row.
                    rowIndex = 0;
                    if (type == 0) {
                        cursor = database.queryLogs("A", date);
                        logsKey = "apiLogs";
                    } else if (type == 1) {
                        cursor = database.queryLogs("P", date);
                        logsKey = "privateLogs";
                    }
                    while (cursor.moveToNext()) {
                        hasLogs = Boolean.TRUE;
                        cursor.getString(cursor.getColumnIndexOrThrow("_ID"));
                        String logType = cursor.getString(cursor.getColumnIndexOrThrow("LOG_TYPE_FLAG"));
                        String time;
                        String api;
                        String param;
                        String apiResult;
                        String privateLog;
                        if ("A".equals(logType)) {
                            cursor.getString(cursor.getColumnIndexOrThrow("_DATE"));
                            time = cursor.getString(cursor.getColumnIndexOrThrow("_TIME"));
                            api = cursor.getString(cursor.getColumnIndexOrThrow("API"));
                            param = cursor.getString(cursor.getColumnIndexOrThrow("PARAM"));
                            apiResult = cursor.getString(cursor.getColumnIndexOrThrow("RESULT"));
                            privateLog = "";
                        } else if ("P".equals(logType)) {
                            cursor.getString(cursor.getColumnIndexOrThrow("_DATE"));
                            time = cursor.getString(cursor.getColumnIndexOrThrow("_TIME"));
                            privateLog = cursor.getString(cursor.getColumnIndexOrThrow("PRIVATELOG"));
                            api = "";
                            param = "";
                            apiResult = "";
                        } else {
                            time = "";
                            api = "";
                            param = "";
                            apiResult = "";
                            privateLog = "";
                        }
                        // api_log_flag is read for every row. An "A" row whose flag is not "Y" is
                        // dropped but still counts toward hasLogs.
                        if ("A".equals(logType) && "Y".equals(PushUtil.getDataValue(this.context, "api_log_flag"))) {
                            item.put("time", time);
                            item.put("api", api);
                            item.put("param", param);
                            item.put("result", apiResult);
                            apiLogs.put(item);
                            // A fresh object is needed after each put, so later rows do not
                            // overwrite the entry already added to apiLogs.
                            item = new JSONObject();
                        } else if ("P".equals(logType) && "Y".equals(PushUtil.getDataValue(this.context, "private_log_flag"))) {
                            // 시간대(시)별로 로그를 묶고, 시간대마다 경과 시간이 가장 큰 값을 S에 기록
                            String hour = time.substring(0, 2);
                            // This is the gap from the previous row's time on the same date. The
                            // first row of a date measures from "000000". The time must have at
                            // least two characters for the hour substring above.
                            long secondsBetween = PushUtil.getSecondsBetween(prevTime, time, date);
                            if (hour.equals(prevHour)) {
                                hourLog.append(privateLog);
                                // The first row of a date has no earlier text, so no gap is
                                // recorded for it when it falls in hour "00".
                                if (!prevLog.equals("-1")) {
                                    putMaxValue(hashMap, secondsBetween, prevLog);
                                }
                            } else {
                                // This branch closes the previous hour: it keeps the last 10
                                // characters of that hour's text, records the gap for the previous
                                // text, appends the map's largest-gap key plus "|", and clears the
                                // map. For example, "abcdefghijkl" becomes "cdefghijkl". On a date
                                // whose first row is at hour "09", "00" gets "" and "-1" becomes
                                // the first S segment.
                                String lastLog = hourLog.toString();
                                if (lastLog.length() >= 10) {
                                    lastLog = lastLog.substring(lastLog.length() - 10, lastLog.length());
                                }
                                putMaxValue(hashMap, secondsBetween, prevLog);
                                item.put(prevHour, lastLog);
                                hourLog.delete(0, hourLog.length());
                                hourLog.append(privateLog);
                                latestKeys.append(findLatestKey(hashMap) + "|");
                                hashMap.clear();
                            }
                            // Compared with every row in the cursor. On the last row, the current
                            // hour is flushed the same way, and S is written.
                            if (cursor.getCount() - 1 == rowIndex) {
                                String lastLog = hourLog.toString();
                                if (lastLog.length() >= 10) {
                                    lastLog = lastLog.substring(lastLog.length() - 10, lastLog.length());
                                }
                                latestKeys.append(findLatestKey(hashMap) + "|");
                                item.put(prevHour, lastLog);
                                // At least one "|" was appended just above, so dropping the last
                                // character removes only the trailing separator. Example:
                                // "-1|x|y|" becomes "-1|x|y".
                                item.put("S", latestKeys.toString().substring(0, latestKeys.length() - 1));
                            }
                            prevTime = time;
                            prevHour = hour;
                            prevLog = privateLog;
                            rowIndex++;
                        }
                    }
                    cursor.close();
                    if (type == 0) {
                        logsByDate.put(date, apiLogs);
                        apiLogs = new JSONArray();
                        // Each date's API rows get their own array, and the next date starts
                        // empty.
                        date = PushUtil.getNextDay(date);
                    } else if (type == 1) {
                        // Pass 1 stores one object per date, mapping two-digit hours to text plus
                        // "S", then starts the next date afresh.
                        logsByDate.put(date, item);
                        item = new JSONObject();
                        hourLog.setLength(0);
                        latestKeys.setLength(0);
                        hashMap.clear();
                        prevTime = "000000";
                        prevLog = "-1";
                        prevHour = "00";
                        date = PushUtil.getNextDay(date);
                    }
                }
                // logsKey is assigned only inside the date loop. The object is returned only when
                // rows were found, and that needs at least one date.
                jSONObject.put(logsKey, logsByDate);
            }
            if (!hasLogs.booleanValue()) {
                return null;
            }
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the key with the largest value. Ties go to whichever key the HashMap yields last,
     * and that order is not defined. The running maximum starts at 0, so an empty map or a map
     * holding only negative values returns "".
     */
    public static String findLatestKey(HashMap<String, Long> sourceMap) {
        long j = 0;
        String str = "";
        for (Object next : sourceMap.keySet()) {
            long longValue = ((Long) sourceMap.get(next)).longValue();
            if (j <= longValue) {
                str = (String) next;
                j = longValue;
            }
        }
        return str;
    }

    /**
     * Keeps the larger of the stored and the new value for the key, so repeated texts in an hour
     * keep their longest gap.
     */
    public static void putMaxValue(HashMap<String, Long> targetMap, long time, String key) {
        if (targetMap.containsKey(key)) {
            long longValue = ((Long) targetMap.get(key)).longValue();
            if (time < longValue) {
                time = longValue;
            }
        }
        targetMap.put(key, time);
    }

    /**
     * 디바이스 정보 JSON 객체 생성
     * 
     * @return 디바이스 정보 JSON 객체
     */
    public JSONObject buildDeviceInfo() {
        // Builds the deviceCert.m body. It returns null only if a put throws, because each lookup
        // that can fail falls back to "" or "unknown".
        String locale1;
        String locale2;
        String os_version;
        String appKey;
        Context context = this.context;
        try {
            JSONObject jSONObject = new JSONObject();
            try {
                String dataValue = PushUtil.getDataValue(context, "app_key");
                if (TextUtils.isEmpty(dataValue)) {
                    // If no app key is stored, the value comes from the TMS properties instead.
                    dataValue = PushUtil.getTmsProperty(context, "app_key");
                }
                appKey = dataValue;
            } catch (Exception e) {
                e.printStackTrace();
                appKey = "";
            }
            jSONObject.put("appKey", appKey);
            jSONObject.put("uuid", PushUtil.getDataValue(context, "uuid"));
            jSONObject.put("pushToken", PushUtil.getRegistrationId(context));
            String app_ver_name;
            try {
                app_ver_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 128).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                app_ver_name = "unknown";
            }
            jSONObject.put("appVer", app_ver_name);
            jSONObject.put("custId", PushUtil.getDataValue(context, "cust_id"));
            jSONObject.put("sdkVer", "3.9.37");
            jSONObject.put("os", "A");
            try {
                os_version = Build.VERSION.RELEASE;
            } catch (Exception e) {
                e.printStackTrace();
                os_version = "";
            }
            jSONObject.put("osVer", os_version);
            jSONObject.put("device", Build.MODEL);
            jSONObject.put("sessCnt", "1");
            try {
                // Country and language come from the first device locale that matches a locale the
                // app's assets provide. Any exception leaves the field empty.
                locale1 = context.getResources().getConfiguration().getLocales().getFirstMatch(context.getResources().getAssets().getLocales()).getCountry();
            } catch (Exception e) {
                e.printStackTrace();
                locale1 = "";
            }
            jSONObject.put("naCode", locale1);
            try {
                locale2 = context.getResources().getConfiguration().getLocales().getFirstMatch(context.getResources().getAssets().getLocales()).getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
                locale2 = "";
            }
            jSONObject.put("langCode", locale2);
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 장치 인증 요청 API 호출
     */
    public void requestDeviceCert(ApiCallback callback) {
        // The badge clear runs only if launcher_badge_enabled is "Y". When that holds, an empty
        // auto-clear setting counts as enabled.
        Context context = this.context;
        boolean clearBadge;
        String dataValue = PushUtil.getDataValue(context, "launcher_badge_enabled");
        if (TextUtils.isEmpty(dataValue)) {
            clearBadge = false;
        } else {
            clearBadge = "Y".equals(dataValue);
        }
        if (clearBadge) {
            String dataValue2 = PushUtil.getDataValue(context, "launcher_badge_auto_clear_enabled");
            clearBadge = TextUtils.isEmpty(dataValue2) ? true : "Y".equals(dataValue2);
        }
        if (clearBadge) {
            PushManager2.getInstance(context);
            Intent intent = new Intent(PushManager2.context, PushReceiver.class);
            intent.setAction("pushreceiver.badge.action");
            intent.putExtra("pushreceiver.badge.type", 4);
            intent.putExtra("pushreceiver.badge.extra", false);
            PushManager2.context.sendBroadcast(intent);
        }
        // If the stored cust_id differs from logined_cust_id, every row of the three message and
        // log tables is deleted, so the earlier user's messages and logs do not carry over.
        if (!PushUtil.getDataValue(context, "cust_id").equals(PushUtil.getDataValue(context, "logined_cust_id"))) {
            Logger.d("DeviceCert:new user");
            m1 database = this.database;
            database.delete("TBL_MSG_GRP", null, null);
            database.delete("TBL_MSG", null, null);
            database.delete("TBL_LOGS", null, null);
        }
        boolean created = false;
        String strOldUUID = PushUtil.getDataValue(context, "uuid");
        // A stored uuid longer than one character after trimming is kept. Otherwise one is derived
        // from ANDROID_ID with UUID.nameUUIDFromBytes.
        if (strOldUUID.trim().length() > 1) {
            Logger.d("strOldUUID is exists, strOldUUID : ".concat(strOldUUID));
        } else {
            String str2 = "";
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            StringBuilder stringBuilder = new StringBuilder();
            try {
                UUID nameUUIDFromBytes = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                if (nameUUIDFromBytes != null) {
                    // A UUID string is always 36 characters, so padding works out to 0 and the
                    // derived string is the UUID itself.
                    int padding = 36 - nameUUIDFromBytes.toString().length();
                    stringBuilder.append(nameUUIDFromBytes.toString());
                    int i = 0;
                    while (i < padding) {
                        stringBuilder.append("0");
                        i++;
                    }
                    str2 = stringBuilder.toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.getStackTrace();
            }
            // The uuid is saved, and counted as created, only when the derived value differs from
            // the stored one.
            if (!strOldUUID.equals(str2)) {
                Logger.d("ChangeNewUUID : " + str2);
                PushUtil.saveDataValue(context, "uuid", str2);
                created = true;
            }
        }
        Logger.d("Device Cert request get UUID : ".concat(created ? "Created" : "Exists"));
        try {
            // The request is sent whether the uuid was kept or newly derived.
            this.coreManager.request("deviceCert.m", buildDeviceInfo(), new ApiResponseHandler(2, this, callback));
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * 읽음 확인 API 호출
     * 
     * @param msgid    메시지 ID
     * @param callback 결과 콜백
     */
    public void requestReadMessage(String msgid, ApiCallback callback) {
        JSONArray reads = null;
        Object readsParam = null;
        // An empty msgid leaves readsParam null, so the method returns below without sending a
        // request.
        if (TextUtils.isEmpty(msgid)) {
            Logger.w("msgid is empty");
        } else {
            reads = new JSONArray();
            JSONObject item = new JSONObject();
            try {
                item.put("msgId", msgid);
                item.put("workday", PushUtil.getCurrentDateTime());
                readsParam = item;
            } catch (Exception e) {
                e.printStackTrace();
            }
            reads.put(readsParam);

            // readsParam becomes the array even if building the item failed, so the null check
            // below catches only an empty msgid.
            readsParam = reads;
        }
        if (readsParam == null) {
            Logger.w("reads parameter is null");
            return;
        }
        try {
            // The one-element array is sent as {"reads": [{"msgId", "workday"}]}, and the same
            // array is handed to ReadReceiptCallback.
            coreManager.request("readMsg.m", wrapReads(reads), new ReadReceiptCallback(this, reads, callback, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
