package kr.co.cyviro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;

/**
 * The SDK's receiver of a reboot and of its daily alarm (cyviro.intent.action.ACTIVATE_ALARM):
 * hands the action to BackgroundWorker, which sends the retention and sets the next alarm.
 */
public class RetentionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BackgroundManager.getInstance().setWorkManager(new Data.Builder().putString("action", action).build(), action);
    }
}
