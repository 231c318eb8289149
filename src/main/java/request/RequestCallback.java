package request;

import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.bean.Msg;

import java.util.ArrayList;

import app.log.AppLog;

/** Callbacks of the push receivers' message syncs; kind 10: NotificationBaiduInterceptReceiver's foreground sync. */
public final class RequestCallback implements NewMsg.Callback {
    private final int kind;
    private final Object target;

    public RequestCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void response(APIResult apiResult, ArrayList<Msg> msgList) {
        switch (kind) {
            case 10:
            default:
                // The unread messages now in the inbox, as synced while the app is in front.
                int unread = 0;
                for (Msg msg : msgList) {
                    if (!"Y".equals(msg.readYn)) unread++;
                }
                AppLog.debug(target.getClass().getSimpleName() + " newMsg " + apiResult + ", unread " + unread);
                break;
        }
    }
}
