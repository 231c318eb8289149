/*
 * Reads one group summary from a query row by column name. All eight columns must be present, or
 * getColumnIndexOrThrow throws IllegalArgumentException. This is the only constructor, so every
 * MsgGrp comes from a cursor.
 */
package com.drataro.sdk.bean;

import android.database.Cursor;

/** One TBL_MSG_GRP row: a group and its newest message. */
public class MsgGrp {
    public String msgGrpCd;
    public String msgGrpNm;
    public String msgId;
    public String userMsgId;
    public String msgType;
    public String pushTitle;
    public String pushMsg;
    public String regDate;

    public MsgGrp(Cursor c) {
        msgGrpCd = c.getString(c.getColumnIndexOrThrow("MSG_GRP_CD"));
        msgGrpNm = c.getString(c.getColumnIndexOrThrow("MSG_GRP_NM"));
        msgId = c.getString(c.getColumnIndexOrThrow("MSG_ID"));
        userMsgId = c.getString(c.getColumnIndexOrThrow("USER_MSG_ID"));
        msgType = c.getString(c.getColumnIndexOrThrow("MSG_TYPE"));
        pushTitle = c.getString(c.getColumnIndexOrThrow("PUSH_TITLE"));
        pushMsg = c.getString(c.getColumnIndexOrThrow("PUSH_MSG"));
        regDate = c.getString(c.getColumnIndexOrThrow("REG_DATE"));
    }
}
