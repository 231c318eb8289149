/*
 * Runs one queued job: it reads the "action" input value and dispatches it case-insensitively to
 * InsightService. An install-referrer action forwards the referrer details in an Intent. Boot and
 * alarm-activation actions send retention and reinstall the alarm under a persisted lock, while
 * SEND_ALARM and UPDATE_DOCUMENT each call one method. Every branch uses the shared
 * CyviRoCore._cyviroService when it is set and a new InsightService otherwise, and each run
 * reports success, even after exceptions, so WorkManager does not retry it.
 */
package kr.co.cyviro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import kr.co.cyviro.insight.CyviRoCore;
import kr.co.cyviro.insight.service.InsightService;

public class BackgroundWorker extends Worker {

    @Override
    public ListenableWorker.Result doWork() {
        try {
            Log.i("[cyviro]", "BackgroundWorker start !!");
            Log.i("[cyviro]", "do work !!");

            if (getInputData() != null) {
                Data bundle = getInputData();
                if (bundle != null) {
                    // A missing action leaves this null, so the equalsIgnoreCase call below throws
                    // NullPointerException; the outer catch logs it and success is still returned.
                    String action = bundle.getString("action");
                    Log.i("[cyviro]", "cyviro job !!");
                    Log.i("[cyviro]", "action : " + action);

                    // The match ignores case, so any capitalisation of the referrer action takes
                    // this branch.
                    if (action.equalsIgnoreCase("com.android.vending.INSTALL_REFERRER")) {
                        String referrerString = bundle.getString("referrer");
                        if (CyviRoCore.FLAG_OF_PRINT_LOG)
                            Log.i("DEBUG_CYVIRO", "[CyviroJobService.referrerString." + referrerString);

                        Intent intent = new Intent(getApplicationContext(), InsightService.class);
                        // setAction keeps the action as received, in whatever case it arrived,
                        // while the action extra always carries the fixed spelling.
                        intent.setAction(action);

                        intent.putExtra("referrer", bundle.getString("referrer"));
                        intent.putExtra("action", "com.android.vending.INSTALL_REFERRER");
                        intent.putExtra("fromWhere", "facebook");

                        long tapTime = 0;
                        // Only a Long value is taken: a tapTime stored as an Integer, for example
                        // 5, leaves tapTime at 0, as a missing key does.
                        Object o = bundle.getKeyValueMap().get("tapTime");
                        if (o instanceof Long) {
                            tapTime = (Long) o;
                        }
                        intent.putExtra("tapTime", tapTime);

                        if (CyviRoCore._cyviroService != null) {
                            if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                Log.i("DEBUG_CYVIRO", "CyviRoCore_cyviroService is not null.");
                            // The shared service gets the application context and the tag
                            // CyviroJob before processing, as the new instance does in the other
                            // branch.
                            CyviRoCore._cyviroService.setContext(getApplicationContext(), "CyviroJob");

                            CyviRoCore._cyviroService.processingInstallReferrerService(intent);
                        } else {
                            if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                Log.i("DEBUG_CYVIRO", "CyviRoCore_cyviroService is null.");
                            InsightService service = new InsightService();
                            service.setContext(getApplicationContext(), "CyviroJob");

                            service.processingInstallReferrerService(intent);
                        }

                    } else if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") || action.equalsIgnoreCase("cyviro.intent.action.ACTIVATE_ALARM")) {

                        // The lock lives in its own preferences file, so its value persists across
                        // process restarts.
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("sendRetentionLockFlagForCyviro", Context.MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            boolean sendLock;
                            // Reading and setting the flag inside one class-wide lock means two
                            // workers in this process cannot both read false; apply updates the
                            // in-memory preferences at once, so the next reader sees true.
                            synchronized (BackgroundWorker.class) {
                                sendLock = sharedPreferences.getBoolean("sendLock", false);
                                if (!sendLock) {
                                    sharedPreferences.edit().putBoolean("sendLock", true).apply();
                                }
                            }
                            if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                Log.i("DEBUG_CYVIRO", "[CyviroJobService.sendLock Boolean." + sendLock);

                            // The flag keeps concurrent jobs from sending retention twice
                            if (!sendLock) {
                                // Sets the flag again through an editor kept for the finally
                                // block, which uses the same editor to clear it.
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putBoolean("sendLock", true);
                                edit.apply();
                                if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                    Log.i("DEBUG_CYVIRO", "[CyviroJobService.sendLock Boolean updated. ( true ) " + Thread.currentThread().getId());

                                try {
                                if (CyviRoCore._cyviroService != null) {
                                    if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                        Log.i("DEBUG_CYVIRO", "CyviRoCore_cyviroService is not null.");
                                    Log.i("[cyviro]", "action : " + action);
                                    Log.i("[cyviro]", "start time : " + System.currentTimeMillis());
                                    // Retention is sent before the alarm is installed. An
                                    // exception from sendRetention skips installAlarmManager and
                                    // reaches the outer catch after the finally block runs.
                                    CyviRoCore._cyviroService.sendRetention(getApplicationContext());
                                    CyviRoCore._cyviroService.installAlarmManager(getApplicationContext());
                                } else {
                                    if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                        Log.i("DEBUG_CYVIRO", "CyviRoCore_cyviroService is null.");
                                    Log.i("[cyviro]", "action : " + action);
                                    Log.i("[cyviro]", "start time : " + System.currentTimeMillis());
                                    InsightService service = new InsightService();
                                    service.sendRetention(getApplicationContext());
                                    service.installAlarmManager(getApplicationContext());
                                }
                                } finally {
                                // Cleared on every path, so an exception in either call does not
                                // leave later boot and alarm jobs skipped.
                                edit.putBoolean("sendLock", false);
                                edit.apply();
                                if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                    Log.i("DEBUG_CYVIRO", "[CyviroJobService.sendLock Boolean updated. ( false ) " + Thread.currentThread().getId());
                                }
                            } else {
                                // Another job holds the flag, so this run only logs.
                                if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                    Log.i("DEBUG_CYVIRO", "[CyviroJobService.sendLock is alread true. this job will be skip. ");
                            }
                        } else {
                            if (CyviRoCore.FLAG_OF_PRINT_LOG)
                                Log.i("DEBUG_CYVIRO", "[CyviroJobService.SharedPreferences is null for sendRetention.");
                        }

                    } else if (action.equalsIgnoreCase("SEND_ALARM")) {
                        // Unlike the retention branch, this path takes no lock, so overlapping
                        // jobs may each make the call.
                        InsightService service = CyviRoCore._cyviroService;
                        if (service != null) {
                            service.sendAlarmAction();
                        } else {
                            new InsightService().sendAlarmAction();
                        }
                    } else if (action.equalsIgnoreCase("UPDATE_DOCUMENT")) {
                        InsightService service = CyviRoCore._cyviroService;
                        if (service != null) {
                            service.updateDocument();
                        } else {
                            new InsightService().updateDocument();
                        }
                        if (CyviRoCore.FLAG_OF_PRINT_LOG)
                            Log.i("DEBUG_CYVIRO", "InsightService.updateDocument() called by JobDispatcher. ");
                    } else {
                        // Unknown actions are only logged and still end in success.
                        if (CyviRoCore.FLAG_OF_PRINT_LOG)
                            Log.i("DEBUG_CYVIRO", "[CyviroJobService It is not defined request.");
                    }
                }

            }

        } catch (Exception e) {
            // Catches any Exception from the branches, but not Errors, and does not rethrow it, so
            // the job is never marked failed.
            Log.i("[cyviro]", "on start job get exception !!");
            e.printStackTrace();
        }

        // Returning success with Data.EMPTY gives anything observing this work no output values.
        ListenableWorker.Result result2 = ListenableWorker.Result.success(Data.EMPTY);

        return result2;
    }

    /**
     * WorkManager's default factory builds workers through this constructor, which takes a context
     * and the worker parameters.
     */
    public BackgroundWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
