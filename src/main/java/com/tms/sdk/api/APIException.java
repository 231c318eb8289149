/*
 * Checked exception carrying a server result code and message, which getMessage joins into one
 * line.
 */
package com.tms.sdk.api;

public class APIException extends Exception {
    public final String resultCode;
    public final String resultMsg;

    public APIException(String code, String msg) {
        this.resultCode= code;
        this.resultMsg= msg;
    }

    @Override
    public final String getMessage() {
        return "[error] " + "code : " + resultCode + ", msg : " + resultMsg;
    }
}
