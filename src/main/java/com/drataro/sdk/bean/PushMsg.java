/*
 * Copies the payload strings out of the Bundle once, when the object is built; three of them come
 * from the one-letter keys i, t and d. The Bundle itself is kept, so style and notificationId are
 * read later, on each call.
 */
package com.drataro.sdk.bean;

import android.os.Bundle;

import org.json.JSONObject;

/** A received push, read from the payload keys put into the Bundle. */
public class PushMsg {
    public String msgId;
    public String notiTitle;
    public String notiMsg;
    public String msgType;
    public String message;
    public String data;
    public String category;
    public String colorize;
    private final Bundle bundle;

    public PushMsg(Bundle bundle) {
        this.bundle = bundle;
        msgId = bundle.getString("i");
        notiTitle = bundle.getString("notiTitle");
        notiMsg = bundle.getString("notiMsg");
        msgType = bundle.getString("t");
        message = bundle.getString("message");
        data = bundle.getString("d");
        category = bundle.getString("category");
        colorize = bundle.getString("colorize");
    }

    public String getStyle() {
        // A push without style reads as "", not null.
        return bundle.getString("style", "");
    }

    public int getNotificationId() {
        // Bundle.getInt returns 0 when the key is absent or does not hold an int.
        return bundle.getInt("notificationId");
    }

    /** The landing link "l" of the data JSON "d"; "" when there is none. */
    public String getAppLink() {
        // Null or malformed data lands in the catch and gives "". Valid JSON without l also gives
        // "" through optString.
        try {
            return new JSONObject(data).optString("l");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "msgId=" + msgId + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg + ", msgType=" + msgType + ", data=" + data;
    }
}
