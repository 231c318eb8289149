/*
 * Parses URL-encoded key=value pairs separated by & into an insertion-ordered map.
 */
package kr.co.cyviro.insight.lib.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BSUtils {

    /** Splits a referrer query string (a=1&b=2, URL-encoded) into a mutable map; empty for none. */
    public static Map<String, String> parseReferrer(String referrer) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(referrer)) {
            return params;
        }
        for (String pair : referrer.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no = or an empty key are skipped: for a=1&=2&b only a is kept. A repeated
            // key keeps its last value.
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            } catch (Exception e) {
                // If decoding fails, e.g. on a stray %, the key and value are stored undecoded.
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
