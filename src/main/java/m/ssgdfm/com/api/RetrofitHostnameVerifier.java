/*
 * HostnameVerifier that hands each check to the platform default verifier from HttpsURLConnection
 * and returns its verdict unchanged.
 */
package m.ssgdfm.com.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class RetrofitHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
