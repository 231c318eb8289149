/*
 * Fetches new messages from "newMsg.m" page by page and merges them into the local message
 * database. Some entry points build the query themselves: type "P" when the database's last user
 * message id is "-1", otherwise "N", always starting at page 1. Others take the query as
 * arguments. On a "000" reply, requiredResultProc stores maxUserMsgId, upserts each unexpired
 * message and refreshes each group's newest message. When a full page arrives, it re-issues the
 * query for the next page using the shared p* fields. The Callback overloads then read stored
 * messages back through PMS, optionally filtered by read state, group or page.
 */
package com.drataro.sdk.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMsg extends BaseRequest {

    public interface Callback {
        void response(APIResult apiResult, ArrayList<Msg> msgList);
    }

    /**
     * These fields hold the current query so that requiredResultProc can repeat it for the next
     * page.
     */
    private String pType;
    private String pReqUserMsgId;
    private String pMsgGrpCode;
    private String pPageNum;
    private String pPageSize;

    /**
     * Set false by every request. It becomes true on a non-"000" code, an empty msgs array or a
     * page shorter than pPageSize, and it gates the caller's callback in the response handler.
     */
    private boolean isComplete;
    private APIManager.APICallback pApiCallback;
    
    /**
     * Kept as a string because it is sent unchanged as the "row" value of pageInfo.
     */
    private static String DEFAULT_MSG_PER_PAGE = "20"; // 페이지 당 받아들일 메시지의 수

    /**
     * Internal Methods
     */
    public void request (APIManager.APICallback apiCallback) {
        isComplete = false;

        // A last user message id of "-1" means nothing is stored, which selects type "P". Any
        // other id is sent with type "N".
        pReqUserMsgId = mDB.selectLastUserMsgId();
        if (pReqUserMsgId.equals("-1")) {
            pType = "P";
        } else {
            pType = "N";
        }
        // A group code of "-1" is used when the caller gives no group.
        pMsgGrpCode = "-1";
        pPageNum = "1";
        pPageSize = DEFAULT_MSG_PER_PAGE;
        pApiCallback = apiCallback;
        request(pType, pReqUserMsgId, pMsgGrpCode, pPageNum, pPageSize, apiCallback);
    }

    public void request (int pageSize, APIManager.APICallback apiCallback) {
        isComplete = false;

        pReqUserMsgId = mDB.selectLastUserMsgId();
        if (pReqUserMsgId.equals("-1")) {
            pType = "P";
        } else {
            pType = "N";
        }
        pMsgGrpCode = "-1";
        pPageNum = "1";
        // An int page size is converted to the string form that getParam and the paging comparison
        // expect.
        pPageSize = String.valueOf(pageSize);
        pApiCallback = apiCallback;
        request(pType, pReqUserMsgId, pMsgGrpCode, pPageNum, pPageSize, apiCallback);
    }

    public void request (String msgGrpCode, APIManager.APICallback apiCallback) {
        isComplete = false;

        pReqUserMsgId = mDB.selectLastUserMsgId();
        if (pReqUserMsgId.equals("-1")) {
            pType = "P";
        } else {
            pType = "N";
        }
        pMsgGrpCode = msgGrpCode;
        pPageNum = "1";
        pPageSize = DEFAULT_MSG_PER_PAGE;
        pApiCallback = apiCallback;
        request(pType, pReqUserMsgId, pMsgGrpCode, pPageNum, pPageSize, apiCallback);
    }

    public void request (String msgGrpCode, int pageSize, APIManager.APICallback apiCallback) {
        isComplete = false;

        pReqUserMsgId = mDB.selectLastUserMsgId();
        if (pReqUserMsgId.equals("-1")) {
            pType = "P";
        } else {
            pType = "N";
        }
        pMsgGrpCode = msgGrpCode;
        pPageNum = "1";
        pPageSize = String.valueOf(pageSize);
        pApiCallback = apiCallback;
        request(pType, pReqUserMsgId, pMsgGrpCode, pPageNum, pPageSize, apiCallback);
    }

    /**
     * Every other overload ends up here. The arguments are copied into the fields before the call
     * so that a later page can be requested with the same values.
     */
    public void request (String type, String reqUserMsgId, String msgGrpCode, String pageNum, String pageSize, final APIManager.APICallback apiCallback) {
        isComplete = false;

        pType = type;
        pReqUserMsgId = reqUserMsgId;
        pMsgGrpCode = msgGrpCode;
        pPageNum = pageNum;
        pPageSize = pageSize;
        pApiCallback = apiCallback;
        try {
            apiManager.call(
                    "newMsg.m",
                    getParam(type, reqUserMsgId, msgGrpCode, pageNum, pageSize),
                    new APIManager.APICallback() {
                        @Override
                        public void response(String code, JSONObject params) {
                            // After a successful merge, the database's expired-message and
                            // empty-group cleanups run, even when a further page has been
                            // requested.
                            if ("000".equals(code)) {
                                // 성공
                                requiredResultProc(params);
                                mDB.deleteExpireMsg();
                                mDB.deleteEmptyMsgGrp();
                            } else {
                                isComplete = true;
                            }

                            // When requiredResultProc requested another page, isComplete is false
                            // at this point. The caller is then only answered from a later
                            // response in the chain.
                            if (apiCallback != null && isComplete) {
                                apiCallback.response(code, params);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Methods
     */
    public void request (final Callback apiCallback) {
        // The list handed to the caller is read from local storage through PMS, not parsed from
        // the reply. It is read even when the code is not "000".
        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findAllMsgs());
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final boolean isRead, final Callback apiCallback) {
        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsByReadYN(isRead));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final String msgGrpCode, final Callback apiCallback) {
        // An empty group code returns at once: no request is made and the callback never runs.
        if (TextUtils.isEmpty(msgGrpCode)) {
            CLog.w("msgGrpCode is empty");
            return;
        }

        // The fetch itself always uses the default group "-1" and page size. msgGrpCode only
        // filters the messages read back afterwards.
        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsByMsgGrpCode(msgGrpCode));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final boolean isRead, final String msgGrpCode, final Callback apiCallback) {
        if (TextUtils.isEmpty(msgGrpCode)) {
            CLog.w("msgGrpCode is empty");
            return;
        }

        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsByReadYNWithMsgGrpCode(isRead, msgGrpCode));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final int pageNum, final int pageSize, final Callback apiCallback) {
        // Page numbers start at 1, and a page size of 0 passes this check. Invalid values return
        // before any network call, so the callback is never invoked.
        if (pageNum < 1) {
            CLog.w("pageNum must bigger than 0");
            return;
        }

        if (pageSize < 0) {
            CLog.w("pageSize must bigger than -1");
            return;
        }

        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsPerPage(pageNum, pageSize));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final boolean isRead, final int pageNum, final int pageSize, final Callback apiCallback) {
        if (pageNum < 1) {
            CLog.w("pageNum must bigger than 0");
            return;
        }

        if (pageSize < 0) {
            CLog.w("pageSize must bigger than -1");
            return;
        }

        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsByReadYNPerPage(isRead, pageNum, pageSize));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final String msgGrpCode, final int pageNum, final int pageSize, final Callback apiCallback) {
        if (TextUtils.isEmpty(msgGrpCode)) {
            CLog.w("msgGrpCode is empty");
            return;
        }

        if (pageNum < 1) {
            CLog.w("pageNum must bigger than 0");
            return;
        }

        if (pageSize < 0) {
            CLog.w("pageSize must bigger than -1");
            return;
        }

        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsWithMsgGrpCodePerPage(msgGrpCode, pageNum, pageSize));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public void request (final boolean isRead, final String msgGrpCode, final int pageNum, final int pageSize, final Callback apiCallback) {
        if (TextUtils.isEmpty(msgGrpCode)) {
            CLog.w("msgGrpCode is empty");
            return;
        }

        if (pageNum < 1) {
            CLog.w("pageNum must bigger than 0");
            return;
        }

        if (pageSize < 0) {
            CLog.w("pageSize must bigger than -1");
            return;
        }

        request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject returnData) {
                if (apiCallback == null) {
                    CLog.w("callback is null");
                    return;
                }

                try {
                    apiCallback.response(new APIResult(code, parseResponseMsg(returnData), returnData), PMS.getInstance(mContext).findMsgsByReadYNWithMsgGrpCodePerPage(isRead, msgGrpCode, pageNum, pageSize));
                } catch (Exception e) {
                    CLog.e(e.toString());
                }
            }
        });
    }

    public NewMsg(Context context) {
        super(context);
    }

    /**
     * Merges one reply page. It returns false only when an exception escapes the parsing; the
     * response handler ignores the result.
     */
    private boolean requiredResultProc(JSONObject returnData) {
        try {
            HashMap<String, Msg> mapRecentMsgGrpVO = new HashMap<String, Msg>();
            // maxUserMsgId
            // 서버에서 받은 maxUserMsgId를 저장한다.
            DataKeyUtil.setDBKey(mContext, "max_user_msg_id", returnData.getString("maxUserMsgId"));

            // msgs json배열 파싱
            JSONArray jsonArray = returnData.getJSONArray("msgs");
            // An empty msgs array sets isComplete and returns before any group update or paging.
            int msgListSize = jsonArray.length();
            CLog.i("msgListSize=" + msgListSize);
            if (msgListSize < 1) {
                isComplete = true;
                return true;
            }

            for (int i = 0; i < msgListSize; i++) {
                // 요청한 데이터형식(Msg)으로 입력
                Msg msg = new Msg(jsonArray.getJSONObject(i));

                // Both values are divided by 1,000,000, which drops their last six digits before
                // comparing. For example, 12345678901234 becomes 12345678. A message is skipped
                // only when its truncated expireDate is strictly smaller than the truncated
                // current value.
                if ((Long.parseLong(msg.expireDate) / 1000000L) < (Long.parseLong(DateUtil.getNowDate()) / 1000000L)) {
                    continue;
                }

                // 메시지 항목 확인
                // userMsgId가 있는 지 없는 지 확인해서 있으면 update, 없으면 insert
                Msg localMsg = mDB.selectMsgWhereUserMsgId(msg.userMsgId);
                // A message whose userMsgId is already stored is updated. Otherwise it is
                // inserted.
                if (localMsg != null) {
                    // H 또는 L 타입 메시지는 그룹 코드를 -1로 설정한다.
                    if ("H".equals(msg.msgType) || "L".equals(msg.msgType)) {
                        // On update, H and L messages get group code "-1" instead of the one
                        // received.
                        msg.msgGrpCd = "-1";
                    }

                    mDB.updateMsg(msg);
                } else {
                    // Newly inserted messages are stored with delYn set to "N".
                    msg.delYn = "N";

                    // H 또는 L 타입 메시지는 현재 최소 그룹 코드보다 1 작은 코드로 새 그룹 생성
                    if ("H".equals(msg.msgType) || "L".equals(msg.msgType)) {
                        // 메시지 본문에 JS 스크립트 추가
                        String pmsJsScript = PMSUtil.loadJsScript();
                        // The script from PMSUtil.loadJsScript is appended to the message text
                        // only when it is non-empty.
                        if (!StringUtil.isEmpty(pmsJsScript)){
                            msg.msgText += pmsJsScript;
                        }

                        // A new H or L message gets its own group, one below the smallest stored
                        // code, with that code clamped to at most 0. A minimum of 5 gives -1, and
                        // a minimum of -3 gives -4.
                        int nowMinGrpCode = mDB.selectMinMsgCode();
                        nowMinGrpCode = (nowMinGrpCode > 0 ? 0 : nowMinGrpCode);
                        msg.msgGrpCd = String.valueOf(nowMinGrpCode - 1);
                        mDB.insertMsgGrp(msg);
                    }
                    mDB.insertMsg(msg);
                }

                // 서버로 부터 할당 받은 그룹 코드를 이용해 가장 최신 메시지 저장
                if (!"H".equals(msg.msgType) && !"L".equals(msg.msgType)) {
                    // Because && binds tighter than ||, a message replaces the tracked one only
                    // when the group is untracked, or when its regDate is greater or equal and its
                    // msgId is strictly greater. A tracked msgId of 7 loses to 9 but not to 7.
                    if ((!mapRecentMsgGrpVO.containsKey(msg.msgGrpCd)) || mapRecentMsgGrpVO.containsKey(msg.msgGrpCd) &&
                            (Long.parseLong(mapRecentMsgGrpVO.get(msg.msgGrpCd).regDate) <= Long.parseLong(msg.regDate)) &&
                            (Long.parseLong(mapRecentMsgGrpVO.get(msg.msgGrpCd).msgId) < Long.parseLong(msg.msgId))
                        ) {
                        mapRecentMsgGrpVO.put(msg.msgGrpCd, msg);
                    }
                }
            }

            // Each tracked group's newest message updates the stored group when selectMsgGrp finds
            // it, and otherwise creates the group.
            Iterator<String> iteratorKey = mapRecentMsgGrpVO.keySet().iterator();
            while (iteratorKey.hasNext()) {
                String msgGrpCode = iteratorKey.next();
                Msg recentMsgGrpVO = mapRecentMsgGrpVO.get(msgGrpCode);

                if (mDB.selectMsgGrp(msgGrpCode) != null) {
                    mDB.updateRecentMsgGrp(recentMsgGrpVO);
                } else {
                    mDB.insertMsgGrp(recentMsgGrpVO);
                }
            }

            try {
                // A page at least as large as pPageSize triggers the next page. With 20 messages,
                // pPageSize "20" and pPageNum "1", page "2" is requested. A parse failure here is
                // caught locally, so isComplete keeps its earlier value.
                if(msgListSize >= Integer.parseInt(pPageSize)){
                    request(pType, pReqUserMsgId, pMsgGrpCode, ((Integer.parseInt(pPageNum)+1)+""), pPageSize, pApiCallback);
                } else {
                    isComplete = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Param Methods
     */
    public JSONObject getParam(String type, String reqUserMsgId, String msgGrpCd, String pageNum, String pageSize) {
        // Builds {"type", "reqUserMsgId", "msgGrpCd", "pageInfo": {"page", "row"}} with all values
        // as given. It returns null if a JSONException occurs.
        try {
            JSONObject param = new JSONObject();
            param.put("type", type);
            param.put("reqUserMsgId", reqUserMsgId);
            param.put("msgGrpCd", msgGrpCd);

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("page", pageNum);
            pageInfo.put("row", pageSize);
            param.put("pageInfo", pageInfo);

            return param;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Response Methods
     */
    public void responseError (Callback apiCallback, String params) {

    }
}
