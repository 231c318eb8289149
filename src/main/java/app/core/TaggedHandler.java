/*
 * Acts on a push SDK reply before forwarding it, and also holds two objects for other uses. Built
 * with the four-argument constructor, it handles replies: on the success code it marks the login,
 * stores a page of new messages or saves the config flags, then passes the reply to an
 * ApiCallback. The other constructors leave owner and callback null and keep only kind, primary
 * and secondary. The activity form stores the activity and its CredentialManager under kind -1.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.credentials.CredentialManager;

import app.message.BaseManager;
import app.message.ConfigManager;
import app.message.NewMessageLoader;
import app.net.ApiCallback;
import app.prefs.Logger;
import app.prefs.PushUtil;
import model.MsgRecord;

/**
 * The push SDK's post-processing of a reply, by kind, before it goes on to the callback:
 * 3 login.m: the customer is now the logged-in one;
 * 4 newMsg.m (NewMessageLoader): the messages go into TBL_MSG, a full page asks for the next one;
 * 5 setConfig.m (ConfigManager): the flags the server keeps are stored.
 * Built on an activity it is the Google sign-in helper (primary: the activity, secondary: its
 * CredentialManager; app.common.handleGoogleLogin takes the result); kind 15 is the web page
 * dialog's bridge handler (primary: the dialog, secondary: its context).
 */
public final class TaggedHandler implements ApiCallback {
    public final BaseManager owner;
    public final Object callback;
    public final int kind;
    public final boolean flag;
    public final Object primary;
    public final Object secondary;

    public TaggedHandler(BaseManager owner, Object callback, int kind, boolean flag) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
        this.flag = flag;
        this.primary = null;
        this.secondary = null;
    }

    public TaggedHandler(Activity activity) {
        // Kind -1 marks the sign-in helper and matches none of the reply kinds.
        this(-1, activity, CredentialManager.create(activity));
    }

    public TaggedHandler(int kind, Object primary, Object secondary) {
        this.owner = null;
        this.callback = null;
        this.kind = kind;
        this.flag = false;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void response(String resultCode, JSONObject result) {
        Context context = owner.context;
        // Only "000" runs the kind's step. Other codes go straight to forwarding.
        if ("000".equals(resultCode)) {
            try {
                switch (kind) {
                    case 3: {
                        String custId = PushUtil.getDataValue(context, "cust_id");
                        // When no customer id is stored, nothing changes, so an empty id is never
                        // marked as logged in.
                        if (!TextUtils.isEmpty(custId)) {
                            PushUtil.saveDataValue(context, "logined_cust_id", custId);
                            PushUtil.saveDataValue(context, "logined_state", "Y");
                        }
                        break;
                    }
                    case 4:
                        if (storeMessages((NewMessageLoader) owner, result)) {
                            // A full page returns before forwarding. This reply skips the
                            // callback, and the next page is requested with loader.callback.
                            return;
                        }
                        break;
                    case 5: {
                        ConfigManager manager = (ConfigManager) owner;
                        // optString gives an empty string for a missing flag, and that empty value
                        // is stored as well.
                        manager.notiFlag = result.optString("notiFlag");
                        manager.mktFlag = result.optString("mktFlag");
                        PushUtil.saveDataValue(context, "noti_flag", manager.notiFlag);
                        PushUtil.saveDataValue(context, "mkt_flag", manager.mktFlag);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // A failure in the step is only logged, and the reply is still forwarded below.
                Logger.error("result of kind " + kind + ": " + e.getMessage());
            }
        }
        // The instanceof test also passes over a null callback.
        if (callback instanceof ApiCallback) {
            ((ApiCallback) callback).response(resultCode, result);
        }
    }

    /** Stores one page; true when it was full and the next page was asked for. */
    private static boolean storeMessages(NewMessageLoader loader, JSONObject result) throws Exception {
        // A reply without msgs throws here, and response logs the error.
        JSONArray msgs = result.getJSONArray("msgs");
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject item = msgs.getJSONObject(i);
            String msgId = item.getString("msgId");
            // The id is quoted by sqlEscapeString. A row counts as known only if its group code is
            // not 999999, so an id stored only under 999999 is inserted again.
            Cursor c = loader.database.rawQuery("SELECT MSG_ID FROM TBL_MSG WHERE MSG_ID=" + DatabaseUtils.sqlEscapeString(msgId)
                    + " AND MSG_GRP_CD!='999999'");
            boolean known = c.getCount() > 0;
            c.close();
            if (known) continue;
            MsgRecord msg = new MsgRecord();
            msg.msgId = msgId;
            msg.userMsgId = item.optString("userMsgId");
            msg.msgGrpCd = item.optString("msgGrpCd");
            msg.msgGrpName = item.optString("msgGrpNm");
            msg.msgType = item.optString("msgType");
            msg.pushTitle = item.optString("pushTitle");
            msg.pushMsg = item.optString("pushMsg");
            msg.pushImg = item.optString("pushImg");
            msg.msgText = item.optString("msgText");
            msg.appLink = item.optString("appLink");
            msg.linkUrl = item.optString("linkUrl");
            msg.iconName = item.optString("iconName");
            msg.expireDate = item.optString("expireDate");
            msg.regDate = item.optString("regDate");
            // New rows start with a blank read date, not deleted and with a zero count. readYn
            // falls back to "N" when the server leaves it out.
            msg.readDate = "";
            msg.extra = item.optString("extra");
            msg.readYn = item.optString("readYn", "N");
            msg.delYn = "N";
            msg.unreadCount = "0";
            loader.database.insertMessage(msg);
        }
        // The highest user message id is stored whether or not any message was new.
        PushUtil.saveDataValue(loader.context, "max_user_msg_id", result.getString("maxUserMsgId"));
        // A page as long as the row count counts as full. With row "20", 20 messages on page "3"
        // lead to a request for page "4", while 19 end the paging. A row or page that is not a
        // number throws.
        if (msgs.length() >= Integer.parseInt(loader.row)) {
            loader.requestNewMessages(loader.type, loader.reqUserMsgId, loader.msgGrpCd,
                    String.valueOf(Integer.parseInt(loader.page) + 1), loader.row, loader.callback);
            return true;
        }
        return false;
    }
}
