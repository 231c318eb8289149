package app.push.callbacks;

import compat.ViewTagStore;

import app.support.AnalyticsHost;
import app.support.BackgroundEvent;
import app.support.EventLogger;
import app.support.LifecycleMonitor;
import app.support.LinkHandler;
import app.support.LogHub;
import app.support.PersistedState;
import app.support.ReadMsgCallback;
import app.support.SessionTimer;
import app.support.TimePref;
import app.support.UploadConfig;
import app.support.UploadController;
import app.support.UploadMonitor;
import app.support.UploadPrefs;
import app.support.UploadQueue;
import app.support.UploadScheduler;
import app.support.UploadSession;
import app.support.UploadStore;
import app.support.UploadTrigger;

import rpc.CompletionListener;
import rpc.PendingCall;
import rpc.TaskListener;

import capture.CameraController;
import capture.CameraSession;
import capture.FocusCallback;
import capture.FocusController;
import capture.OneShotPreviewHandler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.biometric.D_2;
import androidx.lifecycle.w_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import db.ConfigCallback;
import db.InvalidationMonitor;
import db.ObserverEntry;

import collection.MapIterator;

import sqlite.DatabaseWrapper;

import com.google.android.gms.internal.measurement.m1;
import com.tms.sdk.push.PushReceiver;

import app.loader.PanelCallback;
import app.loader.ToolbarMenuHost;

import app.dispatch.TaggedDelegate;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import menu.MenuModel;

import app.ui2.ClientRef;
import app.ui2.StateView;

import app.net2.ApiConnection;
import app.net2.ConnectionBinder;

import gms.broker.AccountUtils;

import app.util2.AppUtils;

import imaging.ReferenceCleaner;
import jobs.Holder;
import results.ResultStatus;
import scanning.ScannerLink;
import screens.ActivityHolder;
import scroll.AutoScroller;
import scroll.ScrollAnimator;
import scrollbar.ScrollbarFader;
import services.ServiceClient;
import wakelock.TimedWakeLock;
import widget.StateHandler;

// Runs one of several deferred actions, chosen by type, on the target object.
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    /**
     * The type picks the branch in run(), and the target must be the class that branch casts to.
     */
    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 1 starts an upload, and the flag argument is not stored.
     */
    public TaskRunnable(UploadTrigger trigger, boolean flag) {
        this.type = 1;
        this.target = trigger;
    }

    /**
     * Type 3 initializes the upload controller, and the handler argument is not stored.
     */
    public TaskRunnable(UploadController controller, LinkHandler handler) {
        this.type = 3;
        this.target = controller;
    }

    /**
     * Collects the first column of every invalidated row, and runs the reset statement only when
     * at least one id was found. An empty set means nothing changed.
     */
    public HashSet queryInvalidatedTableIds() {
        HashSet tableIds = new HashSet();
        Cursor cursor = ((InvalidationMonitor)this.target).database.query(new TaggedDelegate(26, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                tableIds.add(Integer.valueOf(cursor.getInt(0)));
            }
        } finally {
            // Closed in finally so a failure while iterating doesn't leak the cursor.
            cursor.close();
        }

        if (!tableIds.isEmpty())
            ((InvalidationMonitor)target).resetStatement.execute();
        return tableIds;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Any type without its own case, including negative values, is treated as a
            // ConnectionBinder failure.
            default:
                ((ConnectionBinder)this.target).callbacks.onFailure(new ResultStatus(4));
                return;
            case 28: {
                ServiceClient serviceClient = ((ApiConnection) ((ClientRef) this.target).connection).client;
                serviceClient.disconnect(serviceClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 27:
                ((ApiConnection) this.target).process();
                return;
            case 26:
                ((Toolbar) this.target).u();
                return;
            case 25: {
                StateView stateView = (StateView)this.target;

                stateView.pendingState = null;

                stateView.drawableStateChanged();
                return;
            }
            case 24: {
                io.reactivex.internal.operators.observable.e_2 observer = (io.reactivex.internal.operators.observable.e_2) this.target;
                try {
                    observer.a.a();
                } finally {
                    observer.d.c();
                }
                return;
            }
            case 23: {
                IOException timeout = new IOException("TIMEOUT");
                // The warning is logged only when trySetException returns true.
                if (((PendingCall) this.target).trySetException(timeout)) {
                    Log.w("Rpc", "No response");
                }
                return;
            }
            case 22: {
                ToolbarMenuHost menuHost = (ToolbarMenuHost)this.target;
                Menu menu = menuHost.getMenu();

                MenuModel menuModel;
                if (menu instanceof MenuModel) {
                    menuModel = (MenuModel) menu;
                } else {
                    menuModel = null;
                }

                // Updates are suspended so the menu is cleared and rebuilt as one batch. They are
                // resumed in finally, so an exception cannot leave them suspended.
                if (menuModel != null) {
                    menuModel.suspendUpdates();
                }

                try {
                    menu.clear();

                    PanelCallback panelCallback = menuHost.windowCallback;

                    // If either callback returns false, the menu is left empty. onPreparePanel is
                    // skipped when onCreatePanelMenu returns false.
                    if (!panelCallback.wrapped.onCreatePanelMenu(0, menu) || !panelCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuModel != null) {
                        menuModel.resumeUpdates();
                    }
                }
                return;
            }
            case 21:
                com.journeyapps.barcodescanner.g_2.a((com.journeyapps.barcodescanner.g_2) ((ScannerLink) this.target).scanner);
                return;
            case 20: {
                ReferenceCleaner cleaner = (ReferenceCleaner) this.target;
                // This loop has no exit, so the case never reaches the next label.
                for (;;) {
                    try {
                        cleaner.cleanupReference((com.bumptech.glide.load.engine.b_2) ((ReferenceQueue) cleaner.referenceQueue).remove());
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            case 19: {
                com.bumptech.glide.i_2 requestManager = (com.bumptech.glide.i_2) this.target;
                requestManager.c.c(requestManager);
                return;
            }
            case 18: {
                InvalidationMonitor monitor = (InvalidationMonitor) this.target;
                // The read lock is held for all the checks and the query. The early returns still
                // pass through finally and unlock it.
                Lock lock = monitor.database.closeLock.readLock();
                Set invalidated = null;
                try {
                    lock.lock();
                    if (!monitor.isReady()) {
                        return;
                    }
                    // Clears the pending flag atomically, so only one run handles each refresh
                    // request.
                    if (!monitor.pendingRefresh.compareAndSet(true, false)) {
                        return;
                    }
                    // Skipped while the database is inside a transaction. The flag has already
                    // been cleared at this point.
                    if (((SQLiteDatabase) monitor.database.openHelper.getDatabase().handle).inTransaction()) {
                        return;
                    }
                    ConfigCallback database = monitor.database;
                    // With useTransaction, the read and the reset run in a single transaction.
                    if (!database.useTransaction) {
                        invalidated = queryInvalidatedTableIds();
                    } else {
                        DatabaseWrapper wrapper = database.openHelper.getDatabase();
                        wrapper.beginTransaction();
                        try {
                            invalidated = queryInvalidatedTableIds();
                            wrapper.setTransactionSuccessful();
                        } finally {
                            wrapper.endTransaction();
                        }
                    }
                } catch (IllegalStateException | SQLiteException ex) {
                    // The failure is only logged. Because invalidated stays null, observers are
                    // not touched.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex);
                } finally {
                    lock.unlock();
                }
                // Observers are handled only after the database lock is released.
                if (invalidated != null && !invalidated.isEmpty()) {
                    synchronized (monitor.observers) {
                        MapIterator iterator = (MapIterator) monitor.observers.iterator();
                        if (iterator.hasNext()) {
                            ((ObserverEntry)((Map.Entry)iterator.next()).getValue()).getClass();
                            throw null;
                        }
                        return;
                    }
                }
                return;
            }
            case 17: {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)this.target;
                staggeredGridLayoutManager.C0();
                return;
            }
            case 16: {
                ScrollbarFader fader = (ScrollbarFader) this.target;
                int state = fader.animationState;
                ValueAnimator valueAnimator = fader.fadeAnimator;
                // State 1 cancels the running animation first, state 2 fades without cancelling,
                // and any other state is left alone.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                fader.animationState = 3;
                // Fades from the current value to 0 over 500 ms.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0F);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 15: {
                w_2 liveData = (w_2)this.target;
                Object pending;
                // The pending value is swapped out under the lock and then delivered outside it,
                // so the callback never runs while the lock is held.
                synchronized (liveData.a_3) {
                    pending = liveData.f;
                    liveData.f = w_2.k;
                }
                liveData.j(pending);
                return;
            }
            case 14: {
                D_2 fragment = (D_2)this.target;
                Context context = fragment.i();
                // Nothing is reset when no context is available.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                }
                fragment.y0.g(1);
                fragment.y0.f(context.getString(2131820666));
                return;
            }
            case 13:
                try {
                    androidx.activity.f_2.access$001((androidx.activity.f_2) this.target);
                } catch (IllegalStateException ex) {
                    // Only this exact message is swallowed. Any other IllegalStateException is
                    // rethrown.
                    if (!TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw ex;
                    }
                }
                return;
            case 12: {
                Holder holder = (Holder) this.target;
                CameraController controller = ((CameraSession)holder.owner).controller;
                TaggedDelegate previewCallback = (TaggedDelegate)holder.payload;
                Camera camera = controller.camera;
                // The callback is installed only while a camera exists and previewing is true.
                // Otherwise it is dropped.
                if ((camera != null) && (controller.previewing)) {
                    OneShotPreviewHandler previewHandler = controller.previewHandler;
                    previewHandler.callback = previewCallback;

                    camera.setOneShotPreviewCallback(previewHandler);
                }
                return;
            }
            case 11: {
                FocusController focusController = ((FocusCallback)this.target).manager;
                // Cleared before scheduleNext runs.
                focusController.focusing = false;
                focusController.scheduleNext();
                return;
            }
            case 10:
                try {
                    m1.l((m1)this.target);
                } catch (Exception ex) {
                    AppUtils.logException(ex);
                }
                return;
            case 9:
                ((View) target).setEnabled(true);
                return;
            case 8:
                ((ActivityHolder) this.target).activity.finish();
                return;
            case 7:
                ((StateHandler) this.target).setState(0);
                return;
            case 6: {
                TaskListener taskListener = (TaskListener)this.target;
                // The completion callback runs while the listener's lock is held. A null callback
                // is skipped.
                synchronized (taskListener.lock)
                {
                    CompletionListener completionListener = (CompletionListener)taskListener.callback;
                    if (completionListener != null) {
                        completionListener.onComplete();
                    }
                }
                return;
            }
            case 5: {
                TimedWakeLock timedWakeLock = (TimedWakeLock) this.target;
                synchronized (timedWakeLock.lock) {
                    if (timedWakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(timedWakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));

                        // Releases once. If the lock is still held, the count is forced to 1 so
                        // releaseNow drops it completely.
                        timedWakeLock.releaseOnce();
                        if (timedWakeLock.isHeld()) {
                            timedWakeLock.count = 1;
                            timedWakeLock.releaseNow();
                        }
                    }
                }
                return;
            }
            case 4: {
                AutoScroller scroller = (AutoScroller) this.target;

                if (scroller.animating) {
                    boolean needsReset = scroller.needsReset;
                    ScrollAnimator animator = scroller.animator;
                    // A reset restarts timing from now with no stop time, and sets stopValue to
                    // 0.5.
                    if (needsReset) {
                        scroller.needsReset = false;
                        long start = animator.startTime = AnimationUtils.currentAnimationTimeMillis();
                        animator.stopTime = -1L;
                        animator.lastDeltaTime = start;
                        animator.stopValue = 0.5F;
                    }
                    // Stops once the stop time plus the ramp-down duration has passed, or when
                    // shouldAnimate() is false.
                    if (animator.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > animator.stopTime + animator.rampDownDuration || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        View targetView = scroller.target;
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is MotionEvent.ACTION_CANCEL, which ends any touch the
                            // target view is tracking before scrolling starts.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        if (animator.lastDeltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = animator.valueAt(now);
                        long elapsed = now - animator.lastDeltaTime;
                        animator.lastDeltaTime = now;

                        // The multiplier is 4v(1−v), which is 1 at v=0.5 and 0 at v=0 or v=1. For
                        // example, 16 ms elapsed, v=0.5 and deltaFactor 2 give 32. The int cast
                        // truncates toward zero.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * animator.deltaFactor);

                        scroller.listView.scrollListBy(delta);
                        WeakHashMap tags = ViewTagStore.tags;
                        // Reposts itself each frame until the stop condition above ends the
                        // animation.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 3: {
                UploadController controller = (UploadController) this.target;
                // Must run on the controller's executor.
                controller.getExecutor().assertOnExecutor();

                // Each component is constructed and initialized before it is assigned, in this
                // order.
                controller.monitor = new UploadMonitor(controller); //initialize all other delegates
                UploadStore store = new UploadStore(controller);
                store.initialize();
                controller.store = store;

                final ReadMsgCallback readCallback = controller.getReadCallback();
                UploadConfig config = controller.config;
                AccountUtils.checkNotNull(config);
                readCallback.config = config;
                UploadPrefs prefs = new UploadPrefs(controller);
                prefs.initialize();
                controller.prefs = prefs;
                UploadScheduler scheduler = new UploadScheduler(controller);
                scheduler.initialize();
                controller.scheduler = scheduler;
                UploadQueue queue = new UploadQueue(controller, 1);
                queue.initialize();
                controller.queue = queue;
                UploadSession session = new UploadSession(controller);
                session.initialize();
                controller.session = session;
                controller.trigger = new UploadTrigger(controller);

                // A count mismatch is only logged. Initialization still continues.
                if (controller.initializedCount != controller.expectedCount) {
                    LogHub logHub = controller.getLog();
                    Integer initializedCount = controller.initializedCount;
                    Integer expectedCount = controller.expectedCount;
                    logHub.errorLog.logWithArgs(initializedCount, "Not all upload components initialized", expectedCount);
                }

                // Marked initialized before the store is prepared and the upload starts.
                controller.initialized = true;
                controller.getExecutor().assertOnExecutor();

                UploadStore openedStore = controller.store;
                UploadController.checkInitialized(openedStore);
                openedStore.prepare();

                // Recorded only when unset, which keeps the first value across runs.
                if (controller.prefs.firstRunTime.get() == 0L) {
                    TimePref firstRunTime = controller.prefs.firstRunTime;
                    controller.getClock().getClass();
                    firstRunTime.set(System.currentTimeMillis());
                }

                controller.startUpload();

                return;
            }
            case 2: {
                BackgroundEvent event = (BackgroundEvent) this.target;
                m1 tracker = event.tracker;
                ((LifecycleMonitor) tracker.c).verifyState();
                LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) tracker.c;
                LogHub logHub = ((AnalyticsHost) lifecycleMonitor.delegate).log;
                AnalyticsHost.requireLog(logHub);
                logHub.infoLog.log("Application going to the background");

                AnalyticsHost host = (AnalyticsHost) lifecycleMonitor.delegate;
                PersistedState state = host.state;
                AnalyticsHost.requireState(state);
                // The background flag is persisted before the session timer and the event are
                // handled.
                state.backgroundFlag.set(true);

                Bundle params = new Bundle();
                // The pending session task is cancelled and the elapsed time recorded only when
                // checkFlag() is false.
                if (!host.settings.checkFlag()) {
                    SessionTimer sessionTimer = lifecycleMonitor.sessionTimer;
                    sessionTimer.pendingTask.cancel();
                    sessionTimer.record(event.elapsed, false, false);
                }
                EventLogger eventLogger = host.eventLogger;
                AnalyticsHost.requireEventLogger(eventLogger);

                // Logged with an empty bundle and the event's own timestamp.
                eventLogger.logEvent("auto", "_ab", params, event.timestamp);
                return;
            }
            case 1:
                ((UploadTrigger)this.target).controller.startUpload();
                return;
            case 0:
                PushReceiver pushReceiver = (PushReceiver) this.target;

                PowerManager.WakeLock wakeLock = pushReceiver.wakeLock;

                // Releases only a lock that exists and is held, so running this twice is harmless.
                if (wakeLock != null && wakeLock.isHeld()) {
                    pushReceiver.wakeLock.release();
                }
        }
        return;
    }
}
