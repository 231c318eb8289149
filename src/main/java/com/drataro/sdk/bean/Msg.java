/*
 * Fills the same fields from either source: by column name from a database cursor, or by key from
 * a server JSON object. The JSON path never sets delYn, so it stays null there, while readYn
 * defaults to N. Keys that are missing from the JSON read as empty strings, not null.
 */
package com.drataro.sdk.bean;

import android.database.Cursor;

import org.json.JSONObject;

/** One inbox message: a TBL_MSG row or an element of newMsg.m's "msgs". */
public class Msg {
    public String msgId;
    public String userMsgId;
    public String msgGrpCd;
    public String msgGrpNm;
    public String msgType;
    public String pushTitle;
    public String pushMsg;
    public String pushImg;
    public String msgText;
    public String appLink;
    public String expireDate;
    public String regDate;
    public String readYn;
    public String delYn;

    public Msg() {
    }

    /**
     * The cursor must hold all fourteen columns; the first one missing throws
     * IllegalArgumentException, and no later field gets set.
     */
    public Msg(Cursor c) {
        msgId = c.getString(c.getColumnIndexOrThrow("MSG_ID"));
        userMsgId = c.getString(c.getColumnIndexOrThrow("USER_MSG_ID"));
        msgGrpCd = c.getString(c.getColumnIndexOrThrow("MSG_GRP_CD"));
        msgGrpNm = c.getString(c.getColumnIndexOrThrow("MSG_GRP_NM"));
        msgType = c.getString(c.getColumnIndexOrThrow("MSG_TYPE"));
        pushTitle = c.getString(c.getColumnIndexOrThrow("PUSH_TITLE"));
        pushMsg = c.getString(c.getColumnIndexOrThrow("PUSH_MSG"));
        pushImg = c.getString(c.getColumnIndexOrThrow("PUSH_IMG"));
        msgText = c.getString(c.getColumnIndexOrThrow("MSG_TEXT"));
        appLink = c.getString(c.getColumnIndexOrThrow("APP_LINK"));
        expireDate = c.getString(c.getColumnIndexOrThrow("EXPIRE_DATE"));
        regDate = c.getString(c.getColumnIndexOrThrow("REG_DATE"));
        readYn = c.getString(c.getColumnIndexOrThrow("READ_YN"));
        delYn = c.getString(c.getColumnIndexOrThrow("DEL_YN"));
    }

    /**
     * optString gives an empty string for an absent key and turns a non-string value into its
     * text, so a numeric msgId of 42 becomes "42".
     */
    public Msg(JSONObject o) {
        msgId = o.optString("msgId");
        userMsgId = o.optString("userMsgId");
        msgGrpCd = o.optString("msgGrpCd");
        msgGrpNm = o.optString("msgGrpNm");
        msgType = o.optString("msgType");
        pushTitle = o.optString("pushTitle");
        pushMsg = o.optString("pushMsg");
        pushImg = o.optString("pushImg");
        msgText = o.optString("msgText");
        appLink = o.optString("appLink");
        expireDate = o.optString("expireDate");
        regDate = o.optString("regDate");
        // Only readYn has its own fallback, so a message that lacks it counts as unread.
        readYn = o.optString("readYn", "N");
    }
}
