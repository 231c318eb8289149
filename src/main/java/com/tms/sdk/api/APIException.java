package com.tms.sdk.api;

/**
 * Carries a server error code and message; getMessage is final, so every subclass reports both in
 * one format.
 */
public class APIException extends Exception {
    public final String code;
    public final String msg;

    public APIException(String code, String msg) {
        this.code= code;
        this.msg= msg;
    }

    @Override
    public final String getMessage() {
        return "[error] " + "code : " + code + ", msg : " + msg;
    }
}
