package com.drataro.sdk.bean;

import org.json.JSONObject;

/** The result of one SDK API call: the server's code and msg and the whole reply. */
public class APIResult {
    public String code;
    public String msg;
    public JSONObject data;

    public APIResult(String code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return "000".equals(code);
    }

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
