package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONObject;

/** What every request class shares: the context, the SDK database and the API sender. */
public class BaseRequest {
    protected Context mContext;
    protected PMSDB mDB;
    protected APIManager apiManager;

    public BaseRequest(Context context) {
        mContext = context;
        mDB = PMSDB.getInstance(context);
        apiManager = APIManager.getInstance(context);
    }

    /** The reply's "msg", "" when there is none. */
    public String parseResponseMsg(JSONObject result) {
        return result == null ? "" : result.optString("msg");
    }
}
