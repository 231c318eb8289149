/*
 * Runs one connect cycle per intent on the IntentService worker thread. It reads the stored server
 * URL, splits it into scheme, host and port, and hands them to MQTTBinder with the app user id and
 * a 60-second keep-alive. It then starts the connection with a callback that schedules a close
 * once connected. An empty URL or user id ends the cycle before any connect, and onDestroy removes
 * a close still queued.
 */
package com.drataro.sdk.push.mqtt;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;

import java.net.URI;

public class MQTTIntentService extends IntentService implements IPMSConsts {
    public MQTTIntentService() {
        super("MQTTIntentService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CLog.i("MQTTIntentService onDestroy()");

        if(MQTTBinder.getInstance() != null) {
            if(MQTTBinder.getInstance().getChild() != null) {
                MQTTBinder.getInstance().getChild().cancelListener();
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        CLog.i("MQTTIntentService onHandleIntent()");

        String url = PMSUtil.getMQTTServerUrl(getApplicationContext());

        if (TextUtils.isEmpty(url)) {
            CLog.w("url is empty");
            return;
        }

        try {
            // A malformed URL throws URISyntaxException, caught below; a URL without a port gives
            // getPort() == -1.
            URI uri = new URI(url);

            // 연결을 위한 데이터 (host / port)
            String protocol = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();

            //App UserId : MQTT clientId
            String uid = PMSUtil.getAppUserId(getApplicationContext());

            if (!TextUtils.isEmpty(uid)) {
                // A whitespace-only uid passes isEmpty, but addOption rejects it and the exception
                // is caught below.
                MQTTBinder.newInstance(getApplicationContext()).withInfo(uid, protocol, host, port, 60);

                MQTTBinder.ConnectInfo child = MQTTBinder.getInstance().getChild();
                if (child != null) {
                    child.start(new MQTTBinder.IMQTTServiceCallback() {
                        @Override
                        public void onConnect(MQTTBinder.ConnectInfo info) {
                            // 60 000 ms plus the 5000 ms added inside closeToAfterMillisecond
                            // keeps the connection open about 65 s.
                            info.closeToAfterMillisecond(60 * 1000);
                        }

                        @Override
                        public void onFinish() {
                            CLog.d("[ Binder finish ]");
                        }
                    });
                }
            }

        } catch (Exception e) {
            CLog.e("Receiver error(mqtt) " + e.getMessage());
        }
    }
}
