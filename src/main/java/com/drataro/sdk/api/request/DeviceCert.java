/*
 * Registers the device with the "deviceCert.m" endpoint and applies the returned settings to local
 * storage and background services. request first wipes local data when the customer id differs
 * from the one stored at the last successful certification, then sends the device and app details
 * built by getParam. On "000", requiredResultProc stores keys and flags, stops or restarts the
 * MQTT service, resends pending read lists and clicks, and may start a CollectLog upload through
 * setCollectLog.
 */
package com.drataro.sdk.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.BaiduAPICall;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.push.mqtt.MQTTIntentService;
import com.drataro.sdk.push.mqtt.RestartReceiver;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCert extends BaseRequest {
    public interface Callback {
        void response(APIResult apiResult);
    }

    public DeviceCert(Context context) {
        super(context);
    }

    public void request(Callback apiCallback){
        request(null, apiCallback);
    }

    /**
     * Adapter to Callback. A null callback only logs a warning, and exceptions from building the
     * APIResult or from the caller are logged, not rethrown.
     */
    public void request(JSONObject userData, final Callback apiCallback){
        request(userData, new APIManager.APICallback() {
            @Override
            public void response(String resultCode, JSONObject resultData) {
                if(apiCallback == null){
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(resultCode, parseResponseMsg(resultData), resultData));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }
    public void request(JSONObject userData, final APIManager.APICallback apiCallback) {
        String custId = PMSUtil.getCustId(mContext);
        PhoneState.createDeviceToken(mContext);
        // A customer id that differs from "logined_cust_id" is treated as a new user: the local
        // database is cleared and "max_user_msg_id" goes back to "-1". Within this class that key
        // is rewritten only in requiredResultProc after "000", so a failed certification repeats
        // the wipe next time.
        if (!custId.equals(DataKeyUtil.getDBKey(mContext, "logined_cust_id"))) {
            CLog.i("DeviceCert:new user");
            mDB.deleteAll();
            DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");
        }
        CLog.i("DeviceCert:validate ok");

        try {
            apiManager.call(
                    "deviceCert.m",
                    getParam(userData),
                    new APIManager.APICallback() {

                        @Override
                        public void response(String resultCode, JSONObject resultData) {
                            // The status is recorded before requiredResultProc runs, so it stays
                            // set even if processing the response fails partway.
                            if ("000".equals(resultCode)) {
                                PMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
                                requiredResultProc(resultData);
                            }

                            if (apiCallback != null) {
                                apiCallback.response(resultCode, resultData);
                            }
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Runs as soon as apiManager.call returns, independent of the response.
        if (PMSUtil.isLauncherBadgeEnabled(mContext)) {
            PMSUtil.isLauncherBadgeAutoClearEnabled(mContext);
        }
    }

    @SuppressLint("DefaultLocale")
    private boolean requiredResultProc(JSONObject resultData) {
        try {
            CLog.i("baiduPushEnabled: " + BaiduAPICall.isBaiduPushEnabled(mContext));

            // getString throws when a key is missing. That jumps to the catch and skips every
            // later step, including the MQTT and log setup.
            PMSUtil.setAppUserId(mContext, resultData.getString("appUserId"));
            PMSUtil.setEncKey(mContext, resultData.getString("encKey"));

            // License "E" or "P", or sdkHalt "Y", stops MQTTIntentService. Both keys are optional,
            // and other values change nothing here.
            if (resultData.has("license")) {
                PMSUtil.setLicenseFlag(mContext, resultData.getString("license"));
                if ("E".equals(PMSUtil.getLicenseFlag(mContext)) || "P".equals(PMSUtil.getLicenseFlag(mContext))) {
                    mContext.stopService(new Intent(mContext, MQTTIntentService.class));
                }
            }

            if (resultData.has("sdkHalt")) {
                PMSUtil.setSDKLockFlag(mContext, resultData.getString("sdkHalt"));
                if ("Y".equals(PMSUtil.getSDKLockFlag(mContext))) {
                    mContext.stopService(new Intent(mContext, MQTTIntentService.class));
                }
            }

            DataKeyUtil.setDBKey(mContext, "api_log_flag", resultData.getString("collectApiLogFlag"));
            DataKeyUtil.setDBKey(mContext, "private_log_flag", resultData.getString("collectPrivateLogFlag"));

            // Recording the current customer id here is what lets the new-user check in request
            // pass on the next certification.
            DataKeyUtil.setDBKey(mContext, "logined_cust_id", PMSUtil.getCustId(mContext));
            DataKeyUtil.setDBKey(mContext, "noti_flag", resultData.getString("notiFlag"));
            DataKeyUtil.setDBKey(mContext, "msg_flag", resultData.getString("msgFlag"));


            // 저장된 읽음 목록이 있으면 재전송 시작
            JSONArray batchList = PMSUtil.getReadMsgBatchListToPrefs(mContext);
            if (batchList != null && batchList.length() > 0) {
                Intent intent = new Intent(mContext, ReadMsgResendScheduler.class);
                intent.setAction("ACTION_RESEND_START_FROM_DEVICECERT");
                mContext.sendBroadcast(intent);
            }

            // Sent clicks are cleared only on "000", so a failed send keeps them for the next
            // cert.
            JSONArray clickArray = PMSUtil.getReadMsgBatchListToPrefs(mContext, "click_list");
            if(clickArray.length() > 0) {
                ClickMsg clickMsg = new ClickMsg(mContext);
                clickMsg.request(clickArray, new APIManager.APICallback() {
                    @Override
                    public void response(String resultCode, JSONObject resultData) {
                        if("000".equals(resultCode)){
                            // Clicks added while the send was under way stay for the next cert.
                            ReadMsg.removeSent(mContext, "click_list", clickArray);
                        }
                    }
                });
            }else{
                CLog.i("clickArray is null");
            }

            // With MQTT flag "Y", "private_flag" is stored and, when it is "Y", the stored
            // protocol is reconciled with the MQTT server URL before "MQTT.START" is broadcast.
            // Otherwise the MQTT service is stopped and BaiduAPICall work is resumed if enabled or
            // started if not.
            if ("Y".equals(PMSUtil.getMQTTFlag(mContext))) {
                String privateFlag = resultData.getString("privateFlag");
                String privateProtocol = "";

                DataKeyUtil.setDBKey(mContext, "private_flag", privateFlag);
                if ("Y".equals(privateFlag)) {
                    privateProtocol = resultData.getString("privateProtocol");
                    String protocol = "";

                    try {
                        URI uri = new URI(PMSUtil.getMQTTServerUrl(mContext));

                        // The letter maps to the expected URI scheme: "T" gives "tcp" and "S"
                        // gives "ssl". Any other letter leaves the scheme as "", which no parsed
                        // scheme equals, so the service is stopped.
                        if (privateProtocol.equals("T")) {
                            protocol = privateProtocol.toLowerCase() + "cp";
                        } else if (privateProtocol.equals("S")) {
                            protocol = privateProtocol.toLowerCase() + "sl";
                        }

                        // The protocol is stored either way; a mismatch also stops
                        // MQTTIntentService before the MQTT.START broadcast below.
                        if (uri.getScheme().equals(protocol)) {
                            DataKeyUtil.setDBKey(mContext, "private_protocol", privateProtocol);
                        } else {
                            DataKeyUtil.setDBKey(mContext, "private_protocol", privateProtocol);
                            mContext.stopService(new Intent(mContext, MQTTIntentService.class));
                        }

                    } catch (NullPointerException e) {
                        DataKeyUtil.setDBKey(mContext, "private_protocol", privateProtocol);
                    }

                    CLog.d("Device build version: " + Build.VERSION.SDK_INT + ", Release version: " + Build.VERSION.RELEASE);

                    Intent intent = new Intent(mContext, RestartReceiver.class);
                    intent.setAction("MQTT.START");
                    mContext.sendBroadcast(intent);
                }
            } else {
                mContext.stopService(new Intent(mContext, MQTTIntentService.class));

                if (BaiduAPICall.isBaiduPushEnabled(mContext)) {
                    BaiduAPICall.baiduResumeWork(mContext);
                } else {
                    BaiduAPICall.baiduStartWork(mContext);
                }
            }

            // Log collection is attempted unless both flags are exactly "N"; any other value
            // counts as enabled.
            if (!"N".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag")) ||
                    !"N".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag"))) {
                setCollectLog();
            }

            return true;
        } catch (Exception exception) {
            CLog.e(exception.toString());
        }

        return false;
    }



    /**
     * Gate for CollectLog, driven by two stored keys. When DateUtil.isDateAfter(yesterday, today)
     * is true, "oneday_log" becomes "N" and no upload is made; an exception from that check leaves
     * it false. Otherwise an upload runs unless "oneday_log" is already "N", and CollectLog sets
     * "oneday_log" back to "Y" and "yesterday" to today after "000".
     */
    private void setCollectLog() {
        String yesterday = DataKeyUtil.getDBKey(mContext, "yesterday");
        String today = DateUtil.getNowDateMo();
        boolean isAfterDay = false;

        try {
            isAfterDay = DateUtil.isDateAfter(yesterday, today);
        } catch (Exception e) {
        }

        if (isAfterDay) {
            DataKeyUtil.setDBKey(mContext, "oneday_log", "N");
        }

        if (!"N".equals(DataKeyUtil.getDBKey(mContext, "oneday_log"))) {
            // When no start date is stored, today's date is stored and used as the start date.
            if (yesterday.equals("")) {
                yesterday = DateUtil.getNowDateMo();
                DataKeyUtil.setDBKey(mContext, "yesterday", yesterday);
            }
            // With a null callback, the result goes no further than CollectLog's own processing.
            new CollectLog(mContext).request(yesterday, null);
        }
    }

    /**
     * Device and app identity sent for certification; "userData" is added only when given. Returns
     * null on a JSONException.
     */
    public JSONObject getParam(JSONObject userData) {
        JSONObject params = null;
        try {
            params = new JSONObject();

            params.put("appKey", PMSUtil.getApplicationKey(mContext));
            params.put("uuid", PMSUtil.getUUID(mContext));
            params.put("pushToken", PMSUtil.getBaiduChannelId(mContext));
            params.put("custId", PMSUtil.getCustId(mContext));
            params.put("appVer", PhoneState.getAppVersion(mContext));
            params.put("sdkVer", "3.2.20");
            params.put("os", "A");
            params.put("osVer", PhoneState.getOsVersion());
            params.put("device", PhoneState.getDeviceName());
            params.put("sessCnt", "1");

            if(userData != null){
                params.put("userData", userData);
            }

        } catch (JSONException exception) {
            CLog.e(exception.toString());
            params = null;
        }

        return params;
    }
}
