/*
 * Keeps messages, message groups, logs and key/value data in one SQLite file, opened through a
 * single helper per application context. Inbox reads share query, which adds the receipt filter,
 * the caller's conditions, newest-first ordering and an optional LIMIT/OFFSET built by page.
 * Methods that return a Cursor leave closing it to the caller, while single-row reads close their
 * own. Group rows copy one message's shared columns, and deleteEmptyMsgGrp prunes groups once no
 * message row refers to them.
 */
package com.drataro.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.util.DateUtil;

/**
 * The SDK's SQLite store: messages, message groups, API/private logs and the key/value table behind
 * DataKeyUtil. Rows with group "999999" are receipts of shown pushes (duplicate check), not inbox
 * messages, so the message reads leave them out.
 */
public class PMSDB extends SQLiteOpenHelper {
    private static final String MSG = "TBL_MSG";
    private static final String GRP = "TBL_MSG_GRP";
    /**
     * The leading and trailing spaces let this be spliced as "WHERE" + INBOX + "AND ...", giving
     * for example WHERE MSG_GRP_CD != '999999' AND READ_YN=?.
     */
    private static final String INBOX = " MSG_GRP_CD != '999999' ";
    /**
     * Sorts by newest REG_DATE first. Ties are broken by USER_MSG_ID as a number, so "10" comes
     * before "9", where text order would put "9" first.
     */
    private static final String ORDER = " ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC";
    private static PMSDB instance;
    /**
     * The application context the helper was built with; getInstance compares it by identity.
     */
    private final Context context;

    private PMSDB(Context context) {
        // Opens the database file pms.db at schema version 1.
        super(context, "pms.db", null, 1);
        this.context = context;
    }

    /** A new application context (another process start) gets its own helper. */
    public static synchronized PMSDB getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilds the helper when the application context differs from the one it holds, closing
        // the old helper first.
        if (instance == null || instance.context != app) {
            if (instance != null) instance.close();
            instance = new PMSDB(app);
        }
        return instance;
    }

    /**
     * Runs when pms.db does not exist yet. The message columns are shared by TBL_MSG and
     * TBL_MSG_GRP, so values(Msg) fits both tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String msgCols = "MSG_ID TEXT, USER_MSG_ID TEXT, MSG_GRP_CD TEXT, MSG_GRP_NM TEXT, MSG_TYPE TEXT, PUSH_TITLE TEXT,"
                + " PUSH_MSG TEXT, PUSH_IMG TEXT, MSG_TEXT TEXT, APP_LINK TEXT, EXPIRE_DATE TEXT, REG_DATE TEXT";
        // Only TBL_MSG adds an autoincrement key and the read and delete flags; nothing declares
        // MSG_ID or USER_MSG_ID unique.
        db.execSQL("CREATE TABLE " + MSG + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT, " + msgCols + ", READ_YN TEXT, DEL_YN TEXT)");
        db.execSQL("CREATE TABLE " + GRP + " (" + msgCols + ")");
        db.execSQL("CREATE TABLE TBL_LOGS (_ID INTEGER PRIMARY KEY AUTOINCREMENT, LOG_TYPE_FLAG TEXT, _DATE TEXT, _TIME TEXT,"
                + " API TEXT, PARAM TEXT, RESULT TEXT, PRIVATELOG TEXT)");
        // DATA_KEY is the primary key, so insertData with CONFLICT_REPLACE overwrites an existing
        // value instead of adding a row.
        db.execSQL("CREATE TABLE TBL_DATA (DATA_KEY TEXT PRIMARY KEY, DATA_VALUE TEXT)");
    }

    /**
     * The helper is opened at version 1, the lowest possible, so SQLiteOpenHelper never has an
     * older version to upgrade from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps only the columns common to both message tables; READ_YN and DEL_YN are added by
     * insertMsg alone.
     */
    private static ContentValues values(Msg msg) {
        ContentValues v = new ContentValues();
        v.put("MSG_ID", msg.msgId);
        v.put("USER_MSG_ID", msg.userMsgId);
        v.put("MSG_GRP_CD", msg.msgGrpCd);
        v.put("MSG_GRP_NM", msg.msgGrpNm);
        v.put("MSG_TYPE", msg.msgType);
        v.put("PUSH_TITLE", msg.pushTitle);
        v.put("PUSH_MSG", msg.pushMsg);
        v.put("PUSH_IMG", msg.pushImg);
        v.put("MSG_TEXT", msg.msgText);
        v.put("APP_LINK", msg.appLink);
        v.put("EXPIRE_DATE", msg.expireDate);
        v.put("REG_DATE", msg.regDate);
        return v;
    }

    private Cursor query(String where, String limit, String... args) {
        // Callers' conditions start with AND, and limits start with a space. For example, page 2
        // of 20 unread gives ... WHERE MSG_GRP_CD != '999999' AND READ_YN=? ORDER BY ... LIMIT 20
        // OFFSET 20.
        return getReadableDatabase().rawQuery("SELECT * FROM " + MSG + " WHERE" + INBOX + where + ORDER + limit, args);
    }

    private static String page(int noOfPage, int msgPerPage) {
        // Pages count from 1, and 0 or a negative page is treated as page 1. For example, page 3
        // with 20 per page gives LIMIT 20 OFFSET 40.
        return " LIMIT " + msgPerPage + " OFFSET " + (Math.max(noOfPage, 1) - 1) * msgPerPage;
    }

    private Msg first(Cursor cursor) {
        try {
            // Returns only the first row, or null when none matched, and closes the cursor in
            // every case.
            return cursor.moveToFirst() ? new Msg(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    // messages

    public long insertMsg(Msg msg) {
        ContentValues v = values(msg);
        // Missing read and delete flags default to "N", so a newly stored message counts as
        // unread.
        v.put("READ_YN", msg.readYn == null ? "N" : msg.readYn);
        v.put("DEL_YN", msg.delYn == null ? "N" : msg.delYn);
        return getWritableDatabase().insert(MSG, null, v);
    }

    public long updateMsg(Msg msg) {
        // Matches on USER_MSG_ID and rewrites only the shared columns, so READ_YN and DEL_YN keep
        // their values. Returns the number of rows changed.
        return getWritableDatabase().update(MSG, values(msg), "USER_MSG_ID=?", new String[]{msg.userMsgId});
    }

    public boolean isDuplicateMsg(String msgId) {
        // Looks only at receipt rows in group 999999, the rows every inbox read excludes.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), MSG, "MSG_ID=? AND MSG_GRP_CD='999999'", new String[]{msgId}) > 0;
    }

    public Cursor selectAllOfMsg() {
        // With an empty condition and no limit, this returns every inbox message, newest first.
        return query("", "");
    }

    public Cursor selectAllOfMsgByMsgGrpCode(String msgGrpCode) {
        return query("AND MSG_GRP_CD=?", "", msgGrpCode);
    }

    public Cursor selectAllMsgByReadYN(String readYn) {
        return query("AND READ_YN=?", "", readYn);
    }

    public Cursor selectAllMsgByReadYNWithMsgGrpCode(String readYn, String msgGrpCode) {
        return query("AND READ_YN=? AND MSG_GRP_CD=?", "", readYn, msgGrpCode);
    }

    public Cursor selectMsgByReadYNPerPage(String readYn, int noOfPage, int msgPerPage) {
        return query("AND READ_YN=?", page(noOfPage, msgPerPage), readYn);
    }

    public Cursor selectMsgByReadYNWithMsgGrpCodePerPage(String readYn, String msgGrpCode, int noOfPage, int msgPerPage) {
        return query("AND READ_YN=? AND MSG_GRP_CD=?", page(noOfPage, msgPerPage), readYn, msgGrpCode);
    }

    public Cursor selectMsgList(int noOfPage, int msgPerPage) {
        return query("", page(noOfPage, msgPerPage));
    }

    public Cursor selectMsgList(String msgGrpCode) {
        // Same result as selectAllOfMsgByMsgGrpCode.
        return selectAllOfMsgByMsgGrpCode(msgGrpCode);
    }

    public Cursor selectMsgList(String msgGrpCode, int noOfPage, int msgPerPage) {
        return query("AND MSG_GRP_CD=?", page(noOfPage, msgPerPage), msgGrpCode);
    }

    public Msg selectMsgWhereMsgId(String msgId) {
        // If several inbox rows share the id, the newest by ORDER is returned.
        return first(query("AND MSG_ID=?", "", msgId));
    }

    public Msg selectMsgWhereUserMsgId(String userMsgId) {
        return first(query("AND USER_MSG_ID=?", "", userMsgId));
    }

    /** The largest user message id stored, "-1" when there is none. */
    public String selectLastUserMsgId() {
        // Casting to INTEGER compares ids as numbers, so of "9" and "10" the result is "10".
        // Receipt rows are not counted.
        String last = DatabaseUtils.stringForQuery(getReadableDatabase(),
                "SELECT IFNULL(MAX(CAST(USER_MSG_ID AS INTEGER)), -1) FROM " + MSG + " WHERE" + INBOX, null);
        return last;
    }

    // read state

    private long markRead(String where, String... args) {
        ContentValues v = new ContentValues();
        v.put("READ_YN", "Y");
        // Unlike the reads, no receipt filter is applied, so every row matching the condition is
        // marked, whatever its group.
        return getWritableDatabase().update(MSG, v, where, args);
    }

    public long updateReadMsg(String pmsMsgId, String custMsgId, String msgGrpCode) {
        // A row is marked only when all three ids match.
        return markRead("MSG_ID=? AND USER_MSG_ID=? AND MSG_GRP_CD=?", pmsMsgId, custMsgId, msgGrpCode);
    }

    public long updateReadMsgWhereMsgId(String msgId) {
        return markRead("MSG_ID=?", msgId);
    }

    public long updateReadMsgWhereUserMsgId(String userMsgId) {
        return markRead("USER_MSG_ID=?", userMsgId);
    }

    public int getAllOfUnreadMsgCount() {
        // Counts inbox rows only: the condition is INBOX followed by AND READ_YN='N'.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), MSG, INBOX + "AND READ_YN='N'");
    }

    public int getUnreadMsgCountByMsgGrpCode(String msgGrpCode) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), MSG, INBOX + "AND READ_YN='N' AND MSG_GRP_CD=?", new String[]{msgGrpCode});
    }

    // message groups

    public long insertMsgGrp(Msg msg) {
        // Stores a copy of the message's shared columns as the group row; nothing here stops a
        // second row with the same code.
        return getWritableDatabase().insert(GRP, null, values(msg));
    }

    /** Writes the group's newest message. */
    public long updateRecentMsgGrp(Msg msg) {
        return updateMsgGrp(msg.msgGrpCd, values(msg));
    }

    public long updateMsgGrp(String msgGrpCode, ContentValues values) {
        // Updates every group row with the code and returns how many changed.
        return getWritableDatabase().update(GRP, values, "MSG_GRP_CD=?", new String[]{msgGrpCode});
    }

    public MsgGrp selectMsgGrp(String msgGrpCode) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + GRP + " WHERE MSG_GRP_CD=?", new String[]{msgGrpCode});
        try {
            // Returns only the first row, or null; the cursor is closed here.
            return cursor.moveToFirst() ? new MsgGrp(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public Cursor selectAllOfMsgGrp() {
        // The table name is followed directly by ORDER, which begins with a space, so groups come
        // newest first.
        return getReadableDatabase().rawQuery("SELECT * FROM " + GRP + ORDER, null);
    }

    /** Groups with their unread message counts, newest first. */
    public Cursor selectMsgGrpList() {
        // The subquery counts unread TBL_MSG rows per group without the receipt filter. Groups
        // sort by REG_DATE only.
        return getReadableDatabase().rawQuery("SELECT G.*, (SELECT COUNT(*) FROM " + MSG + " M WHERE M.MSG_GRP_CD=G.MSG_GRP_CD"
                + " AND M.READ_YN='N') AS UNREAD_COUNT FROM " + GRP + " G ORDER BY G.REG_DATE DESC", null);
    }

    public void deleteEmptyMsgGrp() {
        // Any message row carrying the code keeps its group, whether read or not.
        getWritableDatabase().delete(GRP, "MSG_GRP_CD NOT IN (SELECT MSG_GRP_CD FROM " + MSG + ")", null);
    }

    /** The lowest group code, 0 when there is no group. */
    public int selectMinMsgCode() {
        // Codes are compared as integers, and the long result is narrowed to int.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT IFNULL(MIN(CAST(MSG_GRP_CD AS INTEGER)), 0) FROM " + GRP, null);
    }

    // clean-up

    public void deleteAll() {
        // Clears messages, groups and logs but leaves TBL_DATA, so stored settings survive.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(MSG, null, null);
        db.delete(GRP, null, null);
        db.delete("TBL_LOGS", null, null);
    }

    public long deleteExpireMsg() {
        // Compares EXPIRE_DATE cast to an integer with the text DateUtil.getNowDate() returns, and
        // returns the number of rows deleted.
        return getWritableDatabase().delete(MSG, "CAST(EXPIRE_DATE AS INTEGER) < ?", new String[]{DateUtil.getNowDate()});
    }

    // logs

    public long insertLog(Logs logs) {
        ContentValues v = new ContentValues();
        v.put("LOG_TYPE_FLAG", logs.logFlag);
        v.put("_DATE", logs.date);
        v.put("_TIME", logs.time);
        v.put("API", logs.api);
        v.put("PARAM", logs.param);
        v.put("RESULT", logs.result);
        v.put("PRIVATELOG", logs.privateLog);
        return getWritableDatabase().insert("TBL_LOGS", null, v);
    }

    public Cursor selectLog(String logTypeFlag, String date) {
        // Returns entries of one type and day, ordered by time, with insertion order (_ID)
        // breaking ties.
        return getReadableDatabase().rawQuery("SELECT * FROM TBL_LOGS WHERE LOG_TYPE_FLAG=? AND _DATE=? ORDER BY _TIME, _ID",
                new String[]{logTypeFlag, date});
    }

    public void deleteLog(String date) {
        // Deletes every log type for the given date.
        getWritableDatabase().delete("TBL_LOGS", "_DATE=?", new String[]{date});
    }

    // key/value data (DataKeyUtil)

    public String selectData(String key) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT DATA_VALUE FROM TBL_DATA WHERE DATA_KEY=?", new String[]{key});
        try {
            // A missing key and a stored null both read as an empty string.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void insertData(String key, String value) {
        ContentValues v = new ContentValues();
        v.put("DATA_KEY", key);
        v.put("DATA_VALUE", value);
        // Replaces the row when the key already exists, so each key holds one value.
        getWritableDatabase().insertWithOnConflict("TBL_DATA", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
