/*
 * Single callback that delivers a result code and a JSON body for each API call.
 */
package app.net;

import org.json.JSONObject;

/**
 * network용 callback
 */
public interface ApiCallback {

    void response(String resultCode, JSONObject result);
}
