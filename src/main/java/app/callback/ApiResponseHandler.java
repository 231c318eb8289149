/*
 * Acts on a push SDK server reply before the caller's callback sees it, with the kind choosing the
 * step. For the device certificate reply, a success code stores the returned id, key and flags
 * through PushUtil and then starts the work that waited on the certificate. The callback gets that
 * reply whatever the code. For the config reply, the code and message are wrapped together with
 * the ConfigManager's marketing flag for a DbCallback. Any other kind only forwards the reply to
 * an ApiCallback.
 */
package app.callback;

import android.content.Intent;

import com.google.android.gms.internal.measurement.m1;
import com.tms.sdk.api.request.ReadMsgResendScheduler;

import org.json.JSONObject;

import app.message.BaseManager;
import app.message.ConfigManager;
import app.message.DbCallback;
import app.message.PushLogManager;
import app.net.ApiCallback;
import app.prefs.Logger;
import app.prefs.PushUtil;
import app.security.CryptoUtil;

/**
 * The push SDK's handling of a reply before the caller's callback, by kind:
 * 2 deviceCert.m (PushLogManager): stores the device's id, key and flags;
 * 4 setConfig.m (ConfigManager): hands the result and the marketing flag to a DbCallback.
 */
public final class ApiResponseHandler implements ApiCallback {
    public final int kind;
    public final BaseManager owner;
    public final Object callback;

    public ApiResponseHandler(int kind, BaseManager owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void response(String resultCode, JSONObject result) {
        switch (kind) {
            case 2:
                // Only "000" counts as success. Any other code skips storing but still reaches the
                // callback.
                if ("000".equals(resultCode)) {
                    storeDeviceCert(result);
                }
                // In kind 2 the callback must be an ApiCallback. A null callback only skips
                // forwarding.
                if (callback != null) {
                    ((ApiCallback) callback).response(resultCode, result);
                }
                break;
            case 4:
                // The owner must be a ConfigManager here. A null result gives a null message
                // instead of calling getMsg.
                if (callback != null) {
                    ((DbCallback) callback).onDbReady(new m1(5, resultCode, result == null ? null : BaseManager.getMsg(result)),
                            ((ConfigManager) owner).mktFlag);
                }
                break;
            default:
                // The instanceof test also passes over a null callback.
                if (callback instanceof ApiCallback) {
                    ((ApiCallback) callback).response(resultCode, result);
                }
                break;
        }
    }

    private void storeDeviceCert(JSONObject result) {
        android.content.Context context = owner.context;
        // getString throws when a key is missing, so a reply without appUserId, encKey or one of
        // the three flags read this way stops the store partway. Values already written stay, and
        // the status is not set to complete. optString leaves license and sdkHalt empty when they
        // are absent.
        try {
            PushUtil.saveDataValue(context, "app_user_id", result.getString("appUserId"));
            // Kept encrypted under the lookup key, as ApiClient reads it back.
            PushUtil.saveDataValue(context, "enc_key",
                    CryptoUtil.encrypt(result.getString("encKey"), PushUtil.decodeLookupString()));
            PushUtil.saveDataValue(context, "license_flag", result.optString("license"));
            PushUtil.saveDataValue(context, "sdk_lock_flag", result.optString("sdkHalt"));
            PushUtil.saveDataValue(context, "api_log_flag", result.getString("collectApiLogFlag"));
            PushUtil.saveDataValue(context, "private_log_flag", result.getString("collectPrivateLogFlag"));
            PushUtil.saveDataValue(context, "noti_flag", result.getString("notiFlag"));
            if (result.has("mktFlag")) {
                PushUtil.saveDataValue(context, "mkt_flag", result.getString("mktFlag"));
            }
            // The customer id stored at certification time becomes the logged-in one.
            PushUtil.saveDataValue(context, "logined_cust_id", PushUtil.getDataValue(context, "cust_id"));
            PushUtil.saveDeviceCertStatus(context, "devicecert_complete");
        } catch (Exception e) {
            Logger.error("deviceCert result: " + e.getMessage());
            // Returning here means the follow-up steps below run only after every value was
            // stored.
            return;
        }
        // What waited for the certificate: read receipts still to send, then the day's logs.
        if (PushUtil.getPendingReadMsgs(context).length() > 0
                && PushUtil.isReceiverDeclared(context, ReadMsgResendScheduler.class)) {
            // The broadcast is sent only when read receipts are queued and the scheduler receiver
            // is declared.
            Intent intent = new Intent(context, ReadMsgResendScheduler.class);
            intent.setAction(ReadMsgResendScheduler.ACTION_RESEND_START_FROM_DEVICECERT);
            context.sendBroadcast(intent);
        }
        // Only an owner that is a PushLogManager sends the day's logs.
        if (owner instanceof PushLogManager) {
            ((PushLogManager) owner).sendDailyLogs();
        }
    }
}
