package request;

import com.google.android.gms.internal.measurement.m1;

import java.util.ArrayList;

import app.log.AppLog;
import app.message.ResultCallback;

/**
 * The result callback of a push interceptor, by kind: 11 the TMS interceptor's reload of the
 * inbox while the app is in the foreground.
 */
public final class RequestCallback implements ResultCallback {
    public final int kind;
    public final Object target;

    public RequestCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(m1 result, ArrayList messages) {
        if (kind == 11) {
            AppLog.debug("TMS inbox reloaded: " + result.code + ", unread " + (messages == null ? 0 : messages.size()));
        }
    }
}
