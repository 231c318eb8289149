package request;

import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.bean.Msg;
import com.google.android.gms.internal.measurement.m1;

import java.util.ArrayList;

import app.log.AppLog;
import app.message.ResultCallback;

/**
 * Callbacks of the push interceptors' message syncs, by kind: 10 NotificationBaiduInterceptReceiver's
 * sync of the PMS inbox, 11 the TMS interceptor's reload of the inbox, while the app is in front.
 */
public final class RequestCallback implements NewMsg.Callback, ResultCallback {
    public final int kind;
    public final Object target;

    public RequestCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void response(APIResult apiResult, ArrayList<Msg> msgList) {
        // kind 10: the unread messages now in the inbox.
        int unread = 0;
        for (Msg msg : msgList) {
            if (!"Y".equals(msg.readYn)) unread++;
        }
        AppLog.debug(target.getClass().getSimpleName() + " newMsg " + apiResult + ", unread " + unread);
    }

    @Override
    public void onResult(m1 result, ArrayList messages) {
        // kind 11
        AppLog.debug("TMS inbox reloaded: " + result.code + ", unread " + (messages == null ? 0 : messages.size()));
    }
}
