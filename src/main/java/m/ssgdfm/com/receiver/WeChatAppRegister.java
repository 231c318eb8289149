/*
 * When its broadcast arrives, it creates a WeChat API instance and registers the app id from
 * resources, logging whether registration succeeded.
 */
package m.ssgdfm.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log.AppLog;

import m.ssgdfm.com.R;

/**
 * 위쳇 앱 등록
 */
public final class WeChatAppRegister extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // A null context sends a null app id to registerApp.
        boolean registered = api.registerApp(context != null ? context.getString(R.string.wechat_api_id) : null);
        AppLog.debug("WeChat registerApp: " + registered
        );
    }
}
