package mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Where the push SDK sends "MQTT.FORCE_START" when a push arrives without its text: the app's
 * private MQTT connection, which the other push SDK keeps. The request goes on to that SDK's
 * restart receiver.
 */
public class MqttService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("MQTT.FORCE_START".equals(intent.getAction())) {
            Intent start = new Intent("MQTT.FORCE_START");
            start.setClassName(context, "com.drataro.sdk.push.mqtt.RestartReceiver");
            context.sendBroadcast(start);
        }
    }
}
