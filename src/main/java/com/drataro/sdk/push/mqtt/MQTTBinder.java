/*
 * Keeps one MQTT connection for push delivery. withInfo stores the user id and server address in
 * static fields and builds or reuses the nested ConnectInfo. Its start connects asynchronously,
 * subscribes to the application-key topic on success and turns each arriving payload into a
 * broadcast to PushReceiver. A failed connect is retried once after a two-second pause and then
 * closed, and a caller may also schedule a delayed close through a main-thread Handler.
 * ConnectInfo reads the static clientId and topic, so withInfo must run before start.
 */
package com.drataro.sdk.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drataro.sdk.common.security.SelfSignedSocketFactory;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.push.PushReceiver;

import java.io.ByteArrayInputStream;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MQTTBinder {

    /**
     * Action set on the broadcast built in messageArrived; the payload travels as a string extra
     * next to it.
     */
    public static final String ACTION_RECEIVED_MSG = "org.mosquitto.android.mqtt.MSGRECVD";

    /**
     * With a value of 1, the first failure raises currentCnt to 1 and the next failure resets it
     * to 0. The first branch starts a new connect; the second calls close().
     */
    private static final int MQTT_RETRY_CNT = 1;

    /**
     * Scheme that makes addOption install the SSL socket factory; the comparison is
     * case-sensitive, so "SSL" uses the default socket.
     */
    private static final String MQTT_PROTOCOL_SSL = "ssl";

    /**
     * Names passed to DataKeyUtil.getDBKey to load the key material and its password for the SSL
     * socket factory.
     */
    private static final String DB_SSL_SIGN_KEY = "ssl_sign_key";
    private static final String DB_SSL_SIGN_PASS = "ssl_sign_pass";

    /**
     * Created once by newInstance; getInstance only returns it and may return null.
     */
    private static MQTTBinder instance;

    /**
     * The what value of the delayed close message. withInfo replaces it with a counter persisted
     * under KEY_HANDLER_CLOSE_ID, so 0 applies only before withInfo first runs.
     */
    private static int HANDLER_CLOSE_ID = 0;
    private static String KEY_HANDLER_CLOSE_ID = "KEY_HANDLER_CLOSE_ID";
    private Prefs pref;

    /**
     * State of one connection: a Paho async client, its options and the retry count, plus the
     * listeners that drive connect, subscribe, receive and close.
     */
    public static class ConnectInfo {

        /**
         * Null until prepareClient runs, and set back to null once close or forceClose has closed
         * it; start builds a new one when it finds null.
         */
        private MqttAsyncClient client;
        private MqttConnectOptions option;

        public String protocol;
        private String url;
        private int keepAlive;
        /**
         * Failed connect attempts since the last success; cleared by onSuccess and again when the
         * retry limit is reached.
         */
        public int currentCnt;
        private Context context;
        /**
         * Set only through start(callback) with a non-null argument, so a later call with null
         * keeps the earlier callback.
         */
        private IMQTTServiceCallback callback;

        private ConnectInfo(Context context, String protocol, String url, int keepAlive) {
            this.context = context;
            this.protocol = protocol;
            this.url = url;
            this.keepAlive = keepAlive;
        }

        /**
         * Passed to every connect; its outcome leads either to subscribing or to the
         * retry-then-close path.
         */
        private IMqttActionListener actionCallback = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                try {
                    currentCnt = 0; // 성공시 0
                    // Subscribes with QoS 1 to the application key held in the static topic, the
                    // same value addOption sends as the password.
                    client.subscribe(topic, 1);
                    if (callback != null) {
                        // onConnect receives the static child rather than this, which is the same
                        // object as long as withInfo has not replaced child.
                        callback.onConnect(child);
                    }

                } catch (MqttException e) {
                    CLog.e("[[ onSuccess ]] " + String.valueOf(e.toString()));
                }
            }

            @Override
            public void onFailure(IMqttToken arg0, Throwable e) {

                if (e != null) {
                    CLog.w("[[ onFailure ]] currentUri:" + client.getCurrentServerURI() + " " + String.valueOf(e.toString()));
                } else {
                    CLog.w("[[ onFailure ]] currentUri:" + client.getCurrentServerURI());
                }

                try {
                    // Blocks the thread that reported the failure for 2 seconds. An interrupt is
                    // swallowed and the retry or close still runs.
                    Thread.sleep(2000);
                } catch (Exception err) {
                }
                CLog.d("[[ onFailure ]] currentCnt(" + currentCnt + ")");
                if (MQTT_RETRY_CNT > currentCnt) {
                    currentCnt += 1;

                    try {
                        // Reuses the existing client and options, because client is still set and
                        // start skips rebuilding them.
                        start();

                    } catch (Exception ex) {
                        CLog.w("[[ onFailure ]] retryConnect: " + ex.getMessage());
                    }
                } else {
                    try {
                        currentCnt = 0;
                        // close acts only on a connected client; when isConnected is false it
                        // leaves the client open and calls no onFinish.
                        close();
                    } catch (Exception ex) {
                        CLog.w(ex.getMessage());
                    }
                }
            }
        };

        /**
         * Installed in start before each connect; connectionLost only logs, and nothing here
         * reconnects.
         */
        private MqttCallback mqttCallback = new MqttCallback() {

            @Override
            public void connectionLost(Throwable cause) {
                if (cause != null) {
                    CLog.w("[[ connectionLost ]]" + String.valueOf(cause.toString()));
                } else {
                    CLog.w("[[ connectionLost ]]");
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                if (message == null) {
                    CLog.w("[[ messageArrived ]] message is empty");
                    return;
                }
                byte[] payload = message.getPayload();

                if (payload == null) {
                    CLog.w("[[ messageArrived ]] message payload is empty");
                    return;
                }

                // Decodes with the platform default charset, and the explicit component sends the
                // broadcast only to PushReceiver.
                String payload_str = new String(payload);
                Intent i = new Intent(context, PushReceiver.class);
                i.setAction(ACTION_RECEIVED_MSG);
                i.putExtra("org.mosquitto.android.mqtt.MSG", payload_str);
                context.sendBroadcast(i);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken arg0) {

            }
        };

        /**
         * Builds a fresh option set on every call: optional SSL factory, clean session,
         * keep-alive, user id as user name, topic as password, protocol 3.1.
         */
        private void addOption() {
            option = new MqttConnectOptions();

            if (MQTT_PROTOCOL_SSL.equals(protocol)) {
                try {
                    String str_key = DataKeyUtil.getDBKey(context, DB_SSL_SIGN_KEY);
                    String str_pass = DataKeyUtil.getDBKey(context, DB_SSL_SIGN_PASS);

                    // A null key or password from storage throws here and lands in the catch; the
                    // key text becomes bytes in the default charset.
                    option.setSocketFactory(SelfSignedSocketFactory.getSSLSocketFactory(new ByteArrayInputStream(str_key.getBytes()), str_pass));
                } catch (Exception e) {
                    CLog.e("[[ ConnectInfo ]] " + e.getMessage());
                    // Returning here skips every setting below, so option keeps Paho defaults with
                    // no user name or password.
                    return;
                }
            }
            option.setCleanSession(true);
            // keep-alive interval must not be negative
            if (keepAlive < 0) {
                // Not caught by start, which handles only MqttException types, so it reaches the
                // caller of withInfo or start.
                throw new IllegalArgumentException();
            }
            option.setKeepAliveInterval(keepAlive);
            // client id must not be blank
            if (clientId != null && clientId.trim().equals("")) {
                throw new IllegalArgumentException();
            }
            option.setUserName(clientId);
            // A null topic throws NullPointerException here.
            option.setPassword(topic.toCharArray());
            option.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        }

        /**
         * On MqttException, for example a malformed url, the error is only logged and client keeps
         * its previous value.
         */
        private void prepareClient(String url) {
            try {
                client = new MqttAsyncClient(url, clientId, new MemoryPersistence());
            } catch (MqttException e) {
                CLog.e(String.valueOf(e.toString()));
            }
        }

        /**
         * Synchronized on this ConnectInfo, so client creation and connect run for one caller at a
         * time. The message callback is installed before connect, so it is in place before
         * onSuccess subscribes.
         */
        private final synchronized void start() {
            try {

                if (client == null) {
                    addOption();
                    prepareClient(url);
                }
                // client 가 메시지 수신하는 callback
                client.setCallback(mqttCallback);
                // client 가 connection 후 action callback
                client.connect(option, clientId, actionCallback);

            } catch (MqttSecurityException e) {
                CLog.e("[[ start ]] " + e.getMessage());
            } catch (MqttException e) {
                CLog.e("[[ start ]] " + String.valueOf(e.toString()));
            }
        }

        /**
         * Stores the callback before connecting because onSuccess reads the field.
         */
        public final synchronized void start(IMQTTServiceCallback callback) {
            if(callback != null ) {
                this.callback = callback;
            }
            start();
        }

        /**
         * Reconnect path for unchanged settings: a connected client is disconnected and connect
         * runs again from the success listener, while an unconnected client connects at once. A
         * null client does nothing, and a failed disconnect is only logged.
         */
        private void beforeStopAfterRun(){
            if(client != null){
                boolean isConnect = client.isConnected();
                CLog.i("[[ beforeStopAfterRun ]] isConnect: " + isConnect);
                if (isConnect) {
                    try {
                        client.disconnect(clientId, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken arg0) {
                                CLog.d("[[ beforeStopAfterRun, onSuccess ]] ");
                                start();
                            }

                            @Override
                            public void onFailure(IMqttToken arg0,Throwable arg1) {
                                CLog.d("[[ beforeStopAfterRun, onFailure ]] " + arg1);
                            }
                        });
                    } catch (MqttException e) {
                        CLog.w("[[ beforeStopAfterRun ]] " + String.valueOf(e.toString()));
                    } catch(Exception err){
                    }
                } else {
                    start();
                }
            }
        }

        /**
         * Close, null-out and onFinish all run inside the disconnect success listener, so they
         * happen only after the disconnect completes; a failed disconnect only logs.
         */
        private void close() {
            if (client != null) {
                boolean isConnect = client.isConnected();
                CLog.i("[[ close ]] isConnect: " + isConnect);
                if (isConnect) {
                    try {
                        client.disconnect(clientId, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken arg0) {
                                CLog.d("[[ close, onSuccess ]] ");
                                try {
                                    client.close();
                                    CLog.i("[[ close, isConnect ]] " + client.isConnected());

                                } catch (MqttException e) {
                                    CLog.w("Client is not close: " + e.getMessage());

                                } finally {
                                    // In finally so the field is cleared and onFinish fires even
                                    // when client.close throws; the next start then builds a new
                                    // client.
                                    client = null;
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(IMqttToken arg0,
                                                  Throwable arg1) {
                                CLog.d("[[ close, onFailure ]] ");
                            }
                        });
                    } catch (MqttException e) {
                        CLog.w("[[ close ]] " + String.valueOf(e.toString()));
                    } catch (Exception err) {

                    }
                }
            } else {
                CLog.w("[[ disconnect ]] client is null");
            }
        }

        /**
         * Like close, but it never calls onFinish and also closes a client that is not connected.
         * Used when the connection settings change, just before child is replaced.
         */
        private void forceClose() {
            if (client != null) {
                boolean isConnect = client.isConnected();
                CLog.i("[[ close ]] isConnect: " + isConnect);
                if (isConnect) {
                    try {
                        client.disconnect(clientId, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken arg0) {
                                CLog.d("[[ close, onSuccess ]] ");
                                try {
                                    client.close();

                                } catch (MqttException ignore) {

                                } finally {
                                    client = null;
                                }
                            }

                            @Override
                            public void onFailure(IMqttToken arg0,
                                                  Throwable arg1) {
                                CLog.d("[[ close, onFailure ]] ");
                            }
                        });
                    } catch (MqttException e) {
                        CLog.w("[[ forceClose ]] " + String.valueOf(e.toString()));
                    } catch (Exception err) {

                    }
                } else {
                    try {
                        client.close();
                        client = null;
                    } catch (MqttException e) {
                        CLog.w("[[ forceClose ]] " + String.valueOf(e.toString()));
                    }
                }
            } else {
                CLog.w("[[ forceClose ]] client is null");
            }
        }

        /**
         * Bound to the main looper, so close runs on the main thread whichever thread queued the
         * message. HANDLER_CLOSE_ID is read when the message is handled, and removeMessages drops
         * any duplicate close still queued under that id.
         */
        private Handler closeMQTTHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage (Message msg) {
                if(msg.what == HANDLER_CLOSE_ID) {
                    removeMessages(HANDLER_CLOSE_ID);
                    close();
                }
            }
        };

        /**
         * Removes queued close messages carrying the current HANDLER_CLOSE_ID; the services call
         * it when they are destroyed or stopped.
         */
        public void cancelListener(){
            if(closeMQTTHandler != null) {
                closeMQTTHandler.removeMessages(HANDLER_CLOSE_ID);
            }
        }

        /**
         * Adds a fixed 5000 ms to the delay: the 60 000 ms the services pass closes the connection
         * about 65 s later. Repeated calls queue more messages, and the first to fire removes the
         * rest.
         */
        public void closeToAfterMillisecond(long millisecond){
            if(closeMQTTHandler != null){
                closeMQTTHandler.sendEmptyMessageDelayed(HANDLER_CLOSE_ID, 5 * 1000 + millisecond);
            }
        }

    }

    /**
     * The context given to the first newInstance call; later calls keep it.
     */
    public Context ctx;
    /**
     * Shared by every caller; withInfo replaces it when the settings change, and onSuccess hands
     * it to onConnect.
     */
    private static ConnectInfo child;
    private static String clientId; // userId

    /**
     * Application key from PMSUtil, used both as the subscription topic and as the connect
     * password.
     */
    private static String topic;
    private String url;

    private MQTTBinder(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Never creates the binder; it logs an error and returns null until newInstance has run.
     */
    public static MQTTBinder getInstance() {
        if (instance == null) {
            CLog.e("MQTTBinder is null");
        }
        return instance;
    }

    /**
     * Once the singleton exists, a different ctx passed here is ignored.
     */
    public static MQTTBinder newInstance(Context ctx) {
        if (instance == null) {
            instance = new MQTTBinder(ctx);
        }
        return instance;
    }

    public ConnectInfo getChild() {
        return child;
    }

    public void withInfo(String clientId, String protocol, String host, int port, int keepAlive) {
        MQTTBinder.clientId = clientId;
        url = protocol + "://" + host + ":" + port;

        topic = PMSUtil.getApplicationKey(ctx);

        pref = new Prefs(ctx);

        if(child == null){
            child = new ConnectInfo(ctx, protocol, url, keepAlive);
            child.addOption();
            child.prepareClient(url);

        } else {
            // Returning here leaves child null, so the services' getChild check skips start, and
            // the HANDLER_CLOSE_ID update below is skipped.
            if(child.protocol == null){
                CLog.w("The protocol already created is empty.");
                child.close();
                child = null;
                return;
            }

            // The user name compared is the clientId that addOption stored for the existing child.
            if(child.protocol.equals(protocol) && url.equals(child.url) && child.keepAlive == keepAlive
                    && (clientId == null ? child.option.getUserName() == null : clientId.equals(child.option.getUserName()))){
                // Same protocol, address, keep-alive and user id: the existing client and its
                // options are reused.
                child.beforeStopAfterRun();
            } else {
                // forceClose's listener clears the client field of the old ConnectInfo only; the
                // new child prepares its own client right after.
                child.forceClose();
                child = new ConnectInfo(ctx, protocol, url, keepAlive);
                child.addOption();
                child.prepareClient(url);
            }
        }

        // Example: with nothing stored, 1000 + 1 gives 1001; a stored 1000000 gives 1000001, which
        // wraps to 1000. Each call advances the id, so handleMessage and cancelListener no longer
        // match close messages queued under an earlier id.
        HANDLER_CLOSE_ID = pref.getInt(KEY_HANDLER_CLOSE_ID, 1000) + 1;
        if(HANDLER_CLOSE_ID > 1000000) {
            HANDLER_CLOSE_ID = 1000;
        }
        pref.putInt(KEY_HANDLER_CLOSE_ID, HANDLER_CLOSE_ID);
    }

    /**
     * onConnect runs from the connect success listener after subscribe is requested, and onFinish
     * runs once close has cleared the client.
     */
    public interface IMQTTServiceCallback {
        void onConnect(ConnectInfo info);
        void onFinish();
    }
}
