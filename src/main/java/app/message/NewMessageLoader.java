/*
 * Sends the newMsg.m request, built as JSON with paging info, through coreManager and a
 * TaggedHandler, remembering the latest parameters in public fields. loadLatestMessages picks the
 * starting message id from the newest local TBL_MSG row, so the local table drives what the server
 * is asked for.
 */
package app.message;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.core.TaggedHandler;
import app.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewMessageLoader extends BaseManager {

    public String type;      // P,N
    public String reqUserMsgId;  //시작 메세지 ID
    public String msgGrpCd;
    public String page;
    public String row;
    public boolean loading;
    public ApiCallback callback;

    /**
     * Returns null if any put fails; pageInfo nests page and row.
     */
    public static JSONObject buildRequestJson(String aMsgType, String aStartNo, String aFavorite, String aPage, String aCount){
        try{
            JSONObject result = new JSONObject();
            result.put("type", aMsgType);
            result.put("reqUserMsgId", aStartNo);
            result.put("msgGrpCd", aFavorite);
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("page", aPage);
            pageInfo.put("row", aCount);
            result.put("pageInfo", pageInfo);
            return result;
        }catch(JSONException ex){
            ex.printStackTrace();
            return null;
        }
    }

    public final void requestNewMessages(final String aMsgType, final String aStartNo, final String aFavorite, final String aPage, final String aCount, final ApiCallback listener) {
        loading = false;
        type = aMsgType;
        reqUserMsgId = aStartNo;
        msgGrpCd = aFavorite;
        page = aPage;
        row = aCount;
        callback = listener;

        try {
            JSONObject request = buildRequestJson(aMsgType, aStartNo, aFavorite, aPage, aCount);
            // Any failure in building or sending is printed and swallowed, so listener is never
            // called for it.
            coreManager.request("newMsg.m", request, new TaggedHandler(this, listener, 4, false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void loadLatestMessages(ApiCallback callback)
    {
        Cursor cursor = database.rawQuery("SELECT USER_MSG_ID FROM TBL_MSG WHERE MSG_GRP_CD!='999999' ORDER BY USER_MSG_ID DESC LIMIT 1");
        try{
            String _id;
            // A null cursor, no row, or a null or empty id falls back to "-1", which selects type
            // "P"; otherwise "N" is sent with that id, e.g. newest id "1523" sends ("N", "1523",
            // "-1", "1", "20").
            if(cursor == null || !cursor.moveToFirst() || (_id=cursor.getString(0)) == null || _id.equals(""))
                _id = "-1";
            cursor.close();

            String regKind = _id.equals("-1")?"P":"N";
            requestNewMessages(regKind, _id, "-1", String.valueOf(1), String.valueOf(20), callback);
        } catch (Exception e) {
            // Any failure falls back to the same "P" request with start "-1", after closing the
            // cursor if still open.
            if(cursor != null && !cursor.isClosed()) cursor.close();
            String _id = "-1";
            String regKind = _id.equals("-1")?"P":"N";
            requestNewMessages(regKind, _id, "-1", String.valueOf(1), String.valueOf(20), callback);
        }


    }

    public NewMessageLoader(Context ctx) {
        super(ctx);
    }

}
