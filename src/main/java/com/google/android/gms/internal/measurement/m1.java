package com.google.android.gms.internal.measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.core.TaggedHandler;
import app.log.ApiLogRecord;
import app.message.BaseManager;
import app.message.PushLogManager;
import app.net.ApiCallback;
import app.prefs.Logger;
import app.prefs.PushUtil;
import model.MsgRecord;

/**
 * The app's own class under a library name, in several roles picked by the constructor (kind):
 * the push SDK's database (getDatabase), a request result (kind 5, isSuccess() = success), the callback of a push
 * API request (kind 3 login and the other TaggedHandler kinds), the callback of the log upload
 * (kind 6) and the app's event bus (kind 28): post publishes an event, subscribe hands every later event of one
 * class to a consumer on the main thread until the returned handle is disposed; eventBus is the shared bus.
 */
public final class m1 implements ApiCallback {
    private static m1 database;

    /** The shared event bus. */
    public static m1 eventBus;
    /** The event bus's stream, and the factory that made it. */
    private Subject<Object> events;
    public Function0<?> factory;

    public final int kind;
    /** kind 5: the result code and message. */
    public String code;
    public String msg;
    /** The database role's open helper. */
    private SQLiteOpenHelper helper;
    /** kind 6: the manager whose logs were sent. */
    private PushLogManager logManager;
    /** kind 6: the last log row the upload holds (made right after the upload was built). */
    private long sentUpTo;
    /** The request-callback role's handler. */
    private TaggedHandler handler;

    private m1(Context context) {
        this.kind = 0;
        this.helper = new SQLiteOpenHelper(context.getApplicationContext(), "tms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE TBL_MSG (_ID INTEGER PRIMARY KEY AUTOINCREMENT, USER_MSG_ID TEXT, MSG_GRP_NM TEXT,"
                        + " APP_LINK TEXT, ICON_NAME TEXT, MSG_TYPE TEXT, PUSH_TITLE TEXT, PUSH_MSG TEXT, PUSH_IMG TEXT,"
                        + " MSG_TEXT TEXT, LINK_URL TEXT, EXPIRE_DATE TEXT, REG_DATE TEXT, READ_DATE TEXT, EXTRA TEXT,"
                        + " READ_YN TEXT, DEL_YN TEXT, MSG_GRP_CD TEXT, UNREAD_COUNT TEXT, MSG_ID TEXT)");
                db.execSQL("CREATE TABLE TBL_MSG_GRP (_ID INTEGER PRIMARY KEY AUTOINCREMENT, MSG_GRP_CD TEXT, MSG_GRP_NM TEXT,"
                        + " USER_MSG_ID TEXT, MSG_ID TEXT, REG_DATE TEXT, UNREAD_COUNT TEXT)");
                db.execSQL("CREATE TABLE TBL_LOGS (_ID INTEGER PRIMARY KEY AUTOINCREMENT, LOG_TYPE_FLAG TEXT, _DATE TEXT,"
                        + " _TIME TEXT, API TEXT, PARAM TEXT, RESULT TEXT, PRIVATELOG TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The event bus, on the subject the factory makes (ClientFactory kind 28). */
    @SuppressWarnings("unchecked")
    public m1(Function0<?> factory) {
        this.kind = 28;
        this.factory = factory;
        this.events = (Subject<Object>) factory.invoke();
    }

    public void post(Object event) {
        events.onNext(event);
    }

    public <T> Disposable subscribe(Class<T> eventClass, Function1<Object, ?> consumer) {
        return events.ofType(eventClass).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer::invoke);
    }

    /** A request result. */
    public m1(int kind, String code, String msg) {
        this.kind = kind;
        this.code = code;
        this.msg = msg;
    }

    /** The callback of the collectLog.m upload. */
    public m1(PushLogManager logManager) {
        this.kind = 6;
        this.logManager = logManager;
        Cursor c = logManager.database.rawQuery("SELECT MAX(_ID) FROM TBL_LOGS");
        sentUpTo = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
    }

    /** The callback of a push API request: TaggedHandler's post-processing of that kind. */
    public m1(BaseManager owner, ApiCallback callback, int kind, boolean flag) {
        this.kind = kind;
        this.handler = new TaggedHandler(owner, callback, kind, flag);
    }

    /** The push SDK's database. */
    public static synchronized m1 getDatabase(Context context) {
        if (database == null) {
            database = new m1(context);
        }
        return database;
    }

    /** Whether the result code is "000". */
    public boolean isSuccess() {
        return "000".equals(code);
    }

    public Cursor rawQuery(String sql) {
        return helper.getReadableDatabase().rawQuery(sql, null);
    }

    /** The logs of one type ("A" API, "P" private) and day (yyyyMMdd), oldest first. */
    public Cursor queryLogs(String type, String date) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT * FROM TBL_LOGS WHERE LOG_TYPE_FLAG=? AND _DATE=? ORDER BY _TIME, _ID", new String[]{type, date});
    }

    public int delete(String table, String where, String[] args) {
        return helper.getWritableDatabase().delete(table, where, args);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return helper.getWritableDatabase().update(table, values, where, args);
    }

    public long insertMessage(MsgRecord msg) {
        ContentValues values = new ContentValues();
        values.put("USER_MSG_ID", msg.userMsgId);
        values.put("MSG_GRP_NM", msg.msgGrpName);
        values.put("APP_LINK", msg.appLink);
        values.put("ICON_NAME", msg.iconName);
        values.put("MSG_TYPE", msg.msgType);
        values.put("PUSH_TITLE", msg.pushTitle);
        values.put("PUSH_MSG", msg.pushMsg);
        values.put("PUSH_IMG", msg.pushImg);
        values.put("MSG_TEXT", msg.msgText);
        values.put("LINK_URL", msg.linkUrl);
        values.put("EXPIRE_DATE", msg.expireDate);
        values.put("REG_DATE", msg.regDate);
        values.put("READ_DATE", msg.readDate);
        values.put("EXTRA", msg.extra);
        values.put("READ_YN", msg.readYn);
        values.put("DEL_YN", msg.delYn);
        values.put("MSG_GRP_CD", msg.msgGrpCd);
        values.put("UNREAD_COUNT", msg.unreadCount);
        values.put("MSG_ID", msg.msgId);
        return helper.getWritableDatabase().insert("TBL_MSG", null, values);
    }

    public long insertLog(ApiLogRecord record) {
        ContentValues values = new ContentValues();
        values.put("LOG_TYPE_FLAG", record.type);
        values.put("_DATE", record.date);
        values.put("_TIME", record.time);
        values.put("API", record.path);
        values.put("PARAM", record.params);
        values.put("RESULT", record.response);
        values.put("PRIVATELOG", "");
        return helper.getWritableDatabase().insert("TBL_LOGS", null, values);
    }

    @Override
    public void response(String resultCode, JSONObject result) {
        if (kind == 6) {
            // The rows the upload held were sent: they are deleted (rows logged since stay) and
            // today becomes the next start.
            if ("000".equals(resultCode)) {
                Context context = logManager.context;
                logManager.database.delete("TBL_LOGS", "_ID<=?", new String[]{String.valueOf(sentUpTo)});
                PushUtil.saveDataValue(context, "yesterday", PushUtil.getCurrentDate());
                PushUtil.saveDataValue(context, "oneday_log", "Y");
            } else {
                Logger.warn("collectLog failed: " + resultCode);
            }
        } else if (handler != null) {
            handler.response(resultCode, result);
        }
    }
}
