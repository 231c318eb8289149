/*
 * Fills the inherited message fields from the cursor's current row, one column per field, looked
 * up by name; the cursor must already sit on a row.
 */
package app.model;

import android.database.Cursor;

import model.MsgRecord;

/** A TBL_MSG row read from a cursor. */
public final class MessageRecord extends MsgRecord {
    public MessageRecord(Cursor cursor) {
        userMsgId = get(cursor, "USER_MSG_ID");
        msgGrpName = get(cursor, "MSG_GRP_NM");
        appLink = get(cursor, "APP_LINK");
        iconName = get(cursor, "ICON_NAME");
        msgType = get(cursor, "MSG_TYPE");
        pushTitle = get(cursor, "PUSH_TITLE");
        pushMsg = get(cursor, "PUSH_MSG");
        pushImg = get(cursor, "PUSH_IMG");
        msgText = get(cursor, "MSG_TEXT");
        linkUrl = get(cursor, "LINK_URL");
        expireDate = get(cursor, "EXPIRE_DATE");
        regDate = get(cursor, "REG_DATE");
        readDate = get(cursor, "READ_DATE");
        extra = get(cursor, "EXTRA");
        readYn = get(cursor, "READ_YN");
        delYn = get(cursor, "DEL_YN");
        msgGrpCd = get(cursor, "MSG_GRP_CD");
        unreadCount = get(cursor, "UNREAD_COUNT");
        msgId = get(cursor, "MSG_ID");
    }

    private static String get(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column missing from the query gives null instead of a read at index -1, so a query
        // without UNREAD_COUNT leaves unreadCount null.
        return index < 0 ? null : cursor.getString(index);
    }
}
