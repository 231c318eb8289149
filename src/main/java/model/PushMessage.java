/*
 * Reads a push Bundle into string fields after the PushPayload base constructor has been given the
 * same Bundle; toString joins all seven fields into one line.
 */
package model;

import android.os.Bundle;

import push.PushPayload;

/** A received push: its id (key "i"), text, message type (key "t"), data JSON ("d") and link ("l"). */
public class PushMessage extends PushPayload {
    public String msgId;
    public String notiTitle;
    public String notiMsg;
    public String notiImg;
    public String msgType;
    public String data;
    public String msgLink;

    public PushMessage(Bundle bundle) {
        super(bundle);
        // A null bundle still reaches the base constructor but leaves every field here null.
        if (bundle != null) {
            msgId = bundle.getString("i");
            // The notification title, text and image are read under their full key names.
            notiTitle = bundle.getString("notiTitle");
            notiMsg = bundle.getString("notiMsg");
            notiImg = bundle.getString("notiImg");
            msgType = bundle.getString("t");
            data = bundle.getString("d");
            msgLink = bundle.getString("l");
        }
    }

    @Override
    public String toString() {
        return "PushMessage{msgId=" + msgId + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg
                + ", notiImg=" + notiImg + ", msgType=" + msgType
                + ", data=" + data + ", msgLink=" + msgLink + "}";
    }
}
