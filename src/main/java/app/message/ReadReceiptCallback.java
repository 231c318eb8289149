package app.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.m1;

import app.net.ApiCallback;
import app.prefs.PushUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link ApiCallback} for the read-receipt request of {@link PushLogManager}.
 *
 * <p>Behaviour on success:</p>
 * <ol>
 *   <li>For each entry in the array, set READ_YN='Y' in TBL_MSG
 *       matching its msgId.</li>
 *   <li>Remove the sent entries from the stored read list pref.</li>
 *   <li>Reset the resend counter to 0.</li>
 * </ol>
 *
 * <p>On failure, the array is handed to
 * {@link PushLogManager#resendReadMessages}.</p>
 */
public final class ReadReceiptCallback implements ApiCallback {

    /** Kind of the initial send path; any other value is the resend path. */
    public static final int KIND_SEND   = 0;

    /**
     * Its database and context fields are read and, on the resend path, reassigned.
     */
    public final PushLogManager store;
    public final JSONArray msgIds;
    public final ApiCallback callback;
    public final int kind;

    public ReadReceiptCallback(PushLogManager store, JSONArray msgIds, ApiCallback callback, int kind) {
        this.kind = kind;
        this.store = store;
        this.msgIds = msgIds;
        this.callback = callback;
    }

    @Override
    public final void response(String tranId, JSONObject body) {
        // Only the exact code "000" counts as success; anything else goes to resend.
        boolean success = "000".equals(tranId);
        if (success) {
            // 0. mark each message read by msgId; the resend path fetches the database helper first
            if (kind != KIND_SEND) {
                store.database = m1.getDatabase(store.context);
            }
            // An entry that fails is printed and skipped, so the remaining ids are still marked.
            for (int j = 0; j < msgIds.length(); j++) {
                try {
                    JSONObject ij = msgIds.getJSONObject(j);
                    String[] args = {ij.getString("msgId")};
                    ContentValues values = new ContentValues();
                    values.put("READ_YN", "Y");
                    store.database.update("TBL_MSG", values, "MSG_ID=?", args);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 1. 전송 성공시 읽음 목록 삭제
            SharedPreferences dataPrefs = store.context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor dataEditor = dataPrefs.edit();
            try {
                // Only the sent reads leave the list; reads still waiting for a resend or saved
                // meanwhile stay. An empty string, not removal, marks the list as sent. commit()
                // writes synchronously.
                JSONArray saved = PushUtil.getPendingReadMsgs(store.context);
                JSONArray kept = new JSONArray();
                for (int i = 0; i < saved.length(); i++) {
                    JSONObject read = saved.getJSONObject(i);
                    boolean sent = false;
                    for (int j = 0; j < msgIds.length() && !sent; j++) {
                        JSONObject ij = msgIds.getJSONObject(j);
                        sent = ij.optString("msgId").equals(read.optString("msgId")) && ij.optString("workday").equals(read.optString("workday"));
                    }
                    if (!sent) {
                        kept.put(read);
                    }
                }
                dataEditor.putString("read_list", kept.length() == 0 ? "" : kept.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dataEditor.commit();

            // 2. resend count = 0
            store.utils.putInt("PREF_READMSG_RESEND_COUNT", 0);
        } else {
            // 실패시 재전송
            if (kind != KIND_SEND) {
                // true marks a resend, so PushLogManager can tell it from the first send.
                PushLogManager.resendReadMessages(store, msgIds, true);
            } else {
                PushLogManager.resendReadMessages(store, msgIds, false);
            }
        }
        // The caller's callback always runs after local handling, on success and failure alike.
        if (callback != null) {
            callback.response(tranId, body);
        }
    }
}
