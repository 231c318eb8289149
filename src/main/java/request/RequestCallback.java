package request;

import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.bean.APIResult;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.PushMsg;
import com.google.android.gms.internal.measurement.m1;

import org.json.JSONObject;

import java.util.ArrayList;

import app.common.PushManager2;
import app.log.AppLog;
import app.message.ResultCallback;
import app.navigation.Navigator;
import m.ssgdfm.com.receiver.NotificationBaiduInterceptReceiver;
import m.ssgdfm.com.receiver.NotificationTmsInterceptReceiver;
import tms.TmsPushData;

/**
 * Callbacks of the push interceptors' message syncs, by kind: 10 NotificationBaiduInterceptReceiver's
 * sync of the PMS inbox, 11 the TMS interceptor's reload of the inbox, while the app is in front.
 * Each then hands the intercepted push to the main screen's popup (PushManager2.enqueuePush).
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
        PushMsg push = ((NotificationBaiduInterceptReceiver) target).getPushMsg();
        PushManager2.INSTANCE.enqueuePush(true, push.msgId, push.notiTitle, push.notiMsg, push.getAppLink(),
                Navigator.parsePushType(push.notiTitle + " | " + push.notiMsg));
    }

    @Override
    public void onResult(m1 result, ArrayList messages) {
        // kind 11
        AppLog.debug("TMS inbox reloaded: " + result.code + ", unread " + (messages == null ? 0 : messages.size()));
        TmsPushData push = new TmsPushData(((NotificationTmsInterceptReceiver) target).intent.getExtras());
        // the landing link "l" of the data JSON "d", as the notification's click opens it; "" when there is none
        String appLink = "";
        try {
            appLink = new JSONObject(push.data).optString("l");
        } catch (Exception e) {
            AppLog.debug("TMS push without a link: " + e);
        }
        PushManager2.INSTANCE.enqueuePush(false, push.msgId, push.notiTitle, push.notiMsg, appLink,
                Navigator.parsePushType(push.notiTitle + " | " + push.notiMsg));
    }
}
