/*
 * Handles the SDK's background work. An install referrer that arrives by intent is stored, its
 * mat_ parameters go to the tracker, it is optionally reported to the server, and a fresh document
 * is sent. Retention and updateDocument both build a document through DocumentManager, queue it
 * and send the whole queue on the calling thread. The context field is set by setContext or
 * onStartCommand. While it is null, the helpers use BaseProvider's application context, so the
 * public methods also work on an instance that was never started.
 */
package kr.co.cyviro.insight.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import kr.co.cyviro.insight.BSTracker;
import kr.co.cyviro.insight.BaseProvider;
import kr.co.cyviro.insight.CyviRoCore;
import kr.co.cyviro.insight.lib.config.BSConfig;
import kr.co.cyviro.insight.lib.tracker.BSSession;
import kr.co.cyviro.insight.lib.tracker.DocumentManager;
import kr.co.cyviro.insight.lib.tracker.Profiler;
import kr.co.cyviro.insight.lib.tracker.ReferrerSender;
import kr.co.cyviro.insight.lib.util.BSUtils;
import kr.co.cyviro.insight.lib.values.StaticValues;

import org.json.JSONObject;

/**
 * The SDK's background side: install referrers, retention and the sending of queued documents. Also
 * started as a service with a referrer intent.
 */
public class InsightService extends Service {

    private Context context;
    private String caller;

    public InsightService() {
    }

    public void setContext(Context context, String caller) {
        // Keeps the application context when there is one, so an activity passed in is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.caller = caller;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start rebinds the context to this service before any referrer is handled.
        setContext(this, "InsightService");
        if (intent != null && intent.getStringExtra("referrer") != null) {
            processingInstallReferrerService(intent);
        }
        // The service stops after each command, and START_NOT_STICKY keeps the system from
        // restarting it with a null intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void processingInstallReferrerService(Intent intent) {
        long tapTime = intent.getLongExtra("tapTime", 0);
        // Only a positive tap time is stored; 0, the default for a missing extra, leaves any
        // earlier value in place.
        if (tapTime > 0) {
            Profiler.getInstance(context()).putSessionLongData("adInstallTapTime", tapTime);
        }
        processingInstallReferrerTask(intent, intent.getStringExtra("referrer"));
    }

    /** Applies an install referrer's ad-marketing parameters to the session and saves it to the collector. */
    public void processingInstallReferrerTask(Intent intent, String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        Context c = context();
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "install referrer (" + caller + ") : " + referrer);
        }
        // The raw referrer is saved even when none of its parameters start with mat_.
        Profiler.getInstance(c).putSessionData("install_referrer", referrer);
        for (Map.Entry<String, String> param : BSUtils.parseReferrer(referrer).entrySet()) {
            // For mat_x=1&utm_source=y, only mat_x reaches the tracker.
            if (param.getKey().startsWith("mat_")) {
                BSTracker.getInstance().putAdMarketingParam(param.getKey(), param.getValue());
            }
        }
        // Without an action extra, the standard install-referrer broadcast action name is sent.
        String action = intent != null && intent.getStringExtra("action") != null
                ? intent.getStringExtra("action") : "com.android.vending.INSTALL_REFERRER";
        if (CyviRoCore.FLAG_REFERRER_SENDER_STATUS) {
            ReferrerSender.getInstance().saveReferrerToServer(c, referrer, action);
        }
        BSTracker.getInstance().updateDocument();
    }

    /** Sends a retention document (the app is still installed) with the queue. Blocking. */
    public void sendRetention(Context context) {
        try {
            DocumentManager documents = documents(context);
            JSONObject doc = documents.newDocument();
            // installTime is read as a Long from BSConfig prefs; time is the device clock at this
            // moment.
            doc.put("RETENTION", new JSONObject().put("time", System.currentTimeMillis())
                    .put("installTime", BSConfig.getInstance(context).getPrefValue(StaticValues.PREF_INSTALL_TIMEMILLIS, Long.class)));
            documents.queue(doc);
            documents.sendQueued();
        } catch (Exception e) {
            Log.e("[cyviro]", "send retention error", e);
        }
    }

    /** A daily alarm that asks for the next retention (action cyviro.intent.action.ACTIVATE_ALARM). */
    public void installAlarmManager(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent("cyviro.intent.action.ACTIVATE_ALARM").setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Fires about a day from now and then roughly daily. RTC does not wake the device, so a
        // sleeping device gets it later.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, operation);
    }

    /** Sends the queued documents. Blocking. */
    public void sendAlarmAction() {
        documents(context()).sendQueued();
    }

    /** Queues a document of the session's current state and sends the queue. Blocking. */
    public void updateDocument() {
        try {
            DocumentManager documents = documents(context());
            documents.queue(documents.newDocument());
            documents.sendQueued();
        } catch (Exception e) {
            Log.e("[cyviro]", "update document error", e);
        }
    }

    private Context context() {
        // Used while neither setContext nor onStartCommand has run on this instance.
        return context != null ? context : BaseProvider.getApplicationContext();
    }

    private static DocumentManager documents(Context context) {
        // Each call looks up the DocumentManager with a session built from the same context's
        // config.
        return DocumentManager.getInstance(context, BSSession.getInstance(context, BSConfig.getInstance(context)));
    }
}
