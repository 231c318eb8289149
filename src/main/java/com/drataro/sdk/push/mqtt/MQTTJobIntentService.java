/*
 * Does the same connect cycle as MQTTIntentService, run as JobIntentService work queued through
 * enqueueWork. RestartReceiver enqueues it when the alarm fires or a start or boot action arrives
 * with both flags "Y". The work reads the stored server URL, passes it with the user id and a
 * 60-second keep-alive to MQTTBinder, and starts the connection. Once connected, a close is
 * scheduled about 65 s later. onDestroy and onStopCurrentWork both remove a close still queued.
 */
package com.drataro.sdk.push.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;

import java.net.URI;

public class MQTTJobIntentService extends JobIntentService {
    /**
     * Every enqueue for this class uses this one id, as JobIntentService requires the same id for
     * the same service class.
     */
    static final int JOB_ID = 12423;

    public static void enqueueWork(Context context, Intent work) {
        CLog.i("MQTTJobIntentService enqueueWork()");

        // Enqueues with the application context, so the queued work holds no receiver or activity
        // context.
        enqueueWork(context.getApplicationContext(), MQTTJobIntentService.class, JOB_ID, work);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CLog.i("MQTTJobIntentService onDestroy()");

        if(MQTTBinder.getInstance() != null) {
            if(MQTTBinder.getInstance().getChild() != null) {
                MQTTBinder.getInstance().getChild().cancelListener();
            }
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        CLog.i("MQTTJobIntentService onHandleWork()");

        String url = PMSUtil.getMQTTServerUrl(getApplicationContext());

        // An empty URL ends the work before any binder or connection is created.
        if (TextUtils.isEmpty(url)) {
            CLog.w("url is empty");
            return;
        }

        try {
            URI uri = new URI(url);

            // 연결을 위한 데이터 (host / port)
            String protocol = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();

            //App UserId : MQTT clientId
            String uid = PMSUtil.getAppUserId(getApplicationContext());

            if (!TextUtils.isEmpty(uid)) {
                // withInfo may replace the shared child, so getChild is read again only after it
                // returns.
                MQTTBinder.newInstance(getApplicationContext()).withInfo(uid, protocol, host, port, 60);

                MQTTBinder.ConnectInfo child = MQTTBinder.getInstance().getChild();
                if (child != null) {
                    child.start(new MQTTBinder.IMQTTServiceCallback() {
                        @Override
                        public void onConnect(MQTTBinder.ConnectInfo info) {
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

    @Override
    public boolean onStopCurrentWork() {
        CLog.i("MQTTJobIntentService onStopCurrentWork()");

        if(MQTTBinder.getInstance() != null) {
            if(MQTTBinder.getInstance().getChild() != null) {
                MQTTBinder.getInstance().getChild().cancelListener();
            }
        }

        // Returning true asks JobIntentService to reschedule the interrupted work; this happens
        // only from Android 9 (P) on, and on older versions the work is dropped.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
