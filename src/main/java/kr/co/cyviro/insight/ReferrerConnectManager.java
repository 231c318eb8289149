/*
 * Chooses one install referrer from two app-store sources and passes it to the tracking service,
 * once per install. setRefererConnection first checks a manifest meta-data switch and any
 * previously saved referrer. It then zips the observables from getGoogleInstallReferrer and
 * getOneStoreInstallReferrer; each runs a blocking Callable that spins on its volatile flag until
 * a store callback or service connection clears it. The zip function prefers the source with a
 * nonzero or later install-begin time, then a non-empty referrer string, and otherwise yields the
 * string "NoData". The subscriber converts the begin time to milliseconds, checks it against the
 * stored "adInstallTapTime", forwards the referrer to InsightService and saves it under
 * SAVED_REFERRER.
 */
package kr.co.cyviro.insight;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableFromCallable;

import java.util.List;
import java.util.concurrent.Callable;

import kr.co.cyviro.insight.lib.tracker.Profiler;
import kr.co.cyviro.insight.service.InsightService;

/**
 * Shared entry point for install-referrer collection, reached through getInstance rather than by
 * constructing it directly.
 */
public class ReferrerConnectManager {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static ReferrerConnectManager instance = null;

    private final String TAG = "[cyviro]";
    private final String SAVED_REFERRER = "SAVED_REFERRER";

    /**
     * Set true when a store lookup starts, and polled by that lookup's Callable until it turns
     * false. This class sets oneStoreObserveFlag but never clears it, so the wait in
     * getOneStoreInstallReferrer ends only once something assigns false through this public field.
     */
    public volatile boolean oneStoreObserveFlag = false;
    public volatile boolean googleStoreObserveFlag = false;

    /**
     * Returns the single instance, creating it on first use without any locking.
     */
    public static ReferrerConnectManager getInstance(){
        if(instance == null){
            instance = new ReferrerConnectManager();
    }
        return instance;
    }

    /**
     * The flag is raised when this method is called, before anyone subscribes. The Callable then
     * runs on an io thread and blocks until the listener lowers the flag, and the result is
     * emitted on the main thread.
     */
    @SuppressLint("CheckResult")
    public Observable<ReferrerDetails> getGoogleInstallReferrer(final Context context){
        Log.d(TAG , "getGoogleInstallReferrer start");
        googleStoreObserveFlag = true;
        Callable<ReferrerDetails> googleStoreCallable = new Callable<ReferrerDetails>() {
            @Override
            public ReferrerDetails call() {
                // A one-element array lets the anonymous listener store its result into a local
                // that must be effectively final.
                final ReferrerDetails[] referrerDetails = {null};
                try {
                    if (context == null) {
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }

                    // startConnection returns immediately, and the outcome arrives later in the
                    // listener. That is why the Callable busy-waits on googleStoreObserveFlag
                    // further down.
                    final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                    final InstallReferrerClient installReferrerClient = referrerClient;

                    referrerClient.startConnection(new InstallReferrerStateListener() {

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                            Log.d(TAG, "onInstallReferrerServiceDisconnected !!");
                            // Lowering the flag here lets the waiting Callable finish even if
                            // setup never reports a result.
                            googleStoreObserveFlag = false;
                        }

                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            try {
                                // 0 is the OK response code
                                if (responseCode != 0) {
                                    // A non-OK setup yields a placeholder with an empty referrer
                                    // and zero timestamps. The zip function then sees an
                                    // install-begin time of 0 for this source and prefers the
                                    // other source if that one has a nonzero time.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("install_referrer", "");
                                    bundle.putLong("referrer_click_timestamp_seconds", 0);
                                    bundle.putLong("install_begin_timestamp_seconds", 0);
                                    referrerDetails[0] = new ReferrerDetails(bundle);
                                    Log.d(TAG, "install referrer response is not ok");
                                } else {
                                    // getInstallReferrer can throw RemoteException, which is
                                    // handled by the catch just below.
                                    Log.d(TAG, "install referrer response is ok " + installReferrerClient.getInstallReferrer().getInstallReferrer());
                                    referrerDetails[0] = installReferrerClient.getInstallReferrer();
                                }

                            } catch (RemoteException ex) {
                                Log.d(TAG, "get install begin time error !!" + ex.getMessage());
                            } catch (Exception ex) {
                                Log.d(TAG, "exception occurs !!" + ex.getMessage());
                            } finally {
                                // The flag is lowered and the connection ends whatever the
                                // outcome. The null check then supplies the same empty placeholder
                                // when either catch left no result.
                                googleStoreObserveFlag = false;
                                installReferrerClient.endConnection();
                                Log.d(TAG , "ExceptionTest :: GooglePlayStore Object Empty...");
                                if(referrerDetails[0] == null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("install_referrer", "");
                                    bundle.putLong("referrer_click_timestamp_seconds", 0);
                                    bundle.putLong("install_begin_timestamp_seconds", 0);
                                    referrerDetails[0] = new ReferrerDetails(bundle);
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Reached when building or starting the client fails, including for a null
                    // context. The flag is lowered and a placeholder is stored so the wait loop
                    // below exits at once.
                    Log.d(TAG, "get server time error !! " + ex.getMessage());
                    googleStoreObserveFlag = false;
                    Bundle bundle = new Bundle();
                    bundle.putString("install_referrer", "");
                    bundle.putLong("referrer_click_timestamp_seconds", 0);
                    bundle.putLong("install_begin_timestamp_seconds", 0);
                    referrerDetails[0] = new ReferrerDetails(bundle);
                }

                // wait until the referrer callback has finished
                while (googleStoreObserveFlag){
                }

                if(referrerDetails[0] != null) {
                    Log.d(TAG, "Google receive data : " + referrerDetails[0].getInstallReferrer());
                }
                return referrerDetails[0];
            }
        };

        // Both the blocking wait and the listener setup run on the io scheduler, so the main
        // thread never spins.
        return (new ObservableFromCallable<ReferrerDetails>(googleStoreCallable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the Google source, this observable sets no scheduler, so it runs on whatever thread
     * subscribes. Inside setRefererConnection, that is the zip's io scheduler.
     */
    public Observable<OneStoreInstallReferrerDataManager.ReferrerDetails> getOneStoreInstallReferrer(final Context context){
        Log.d(TAG , "getOneStoreInstallReferrer start");
        oneStoreObserveFlag = true;
        Callable<OneStoreInstallReferrerDataManager.ReferrerDetails> oneStoreCallable = new Callable<OneStoreInstallReferrerDataManager.ReferrerDetails>() {
            @Override
            public OneStoreInstallReferrerDataManager.ReferrerDetails call() {
                Log.d(TAG , "before onestoreinstall callable start");
                // OneStore Referral Service로 연결시도
                Intent intent = new Intent("com.onestore.android.external.BIND_GET_INSTALL_REFERRER_SERVICE");
                try {
                    // Candidate packages are tried in array order. The loop stops at the first
                    // package whose service resolves, even if that package fails the compatibility
                    // check or the bind. For example, if the first package resolves but
                    // isOneStoreCompatible returns false, isSuccessBind stays false and no later
                    // package is tried.
                    String[] supportServices = OneStoreInstallReferrerDataManager.SERVICE_PACKAGE_NAMES;
                    boolean isSuccessBind = false;
                    for (String service: supportServices) {
                        intent.setComponent(new ComponentName(service, "com.onestore.android.external.installreferrer.GetInstallReferrerService"));
                        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
                        if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                            if(OneStoreInstallReferrerDataManager.getInstance().isOneStoreCompatible(service)) {
                                // A true result only means the bind request was accepted. The
                                // referrer itself is read from the data manager's mReferrerDetails
                                // after the wait below.
                                isSuccessBind = context.bindService(intent, OneStoreInstallReferrerDataManager.getInstance().getmServiceConnection(), Context.BIND_AUTO_CREATE);
                            }
                            break;
                        }
                    }

                    if (isSuccessBind) {
                        Log.d(TAG, " OneStore Service connected!");
                    } else {
                        Log.d(TAG, " OneStore Service not connected! Return Empty ");
                        // Returning here skips the wait, but oneStoreObserveFlag stays true from
                        // the start of getOneStoreInstallReferrer.
                        return OneStoreInstallReferrerDataManager.getInstance().getEmptyReferrer();
                    }

                    // wait until the service connection has delivered the referrer
                    while (oneStoreObserveFlag){

                    }
                    Log.d(TAG, " OneStore receive data : " + OneStoreInstallReferrerDataManager.getInstance().mReferrerDetails.getInstallReferrer());
                    // Returns whatever the shared data manager holds at the moment the flag drops.
                    return OneStoreInstallReferrerDataManager.getInstance().mReferrerDetails;
                }catch (Exception ex) {
                    // Any failure, such as a null context or a null mReferrerDetails at the log
                    // line above, produces the manager's empty referrer instead of an error.
                    Log.d(TAG , "ExceptionTest :: OneStore Object Empty...");
                    return OneStoreInstallReferrerDataManager.getInstance().getEmptyReferrer();
                }
            }
        };

        return new ObservableFromCallable<>(oneStoreCallable);
    }

    /**
     * Runs at most one referrer lookup per install. It stops early when the manifest disables
     * referrers or a referrer was already saved; otherwise it combines both store results and
     * reports the chosen one.
     */
    public void setRefererConnection(final Context context) {
        Log.d(TAG, "setRefererConnection");

        try {
            // Errors while reading the meta-data are only logged, and processing continues as if
            // referrers were enabled.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;

            if (metaData != null) {
                if (metaData.containsKey("disableReferrer")) {
                    String disableReferrer = metaData.getString("disableReferrer");

                    Log.d(TAG, "sdk disable dot receiver");
                    Log.d(TAG, "sdk disable value : " + disableReferrer);

                    if (!TextUtils.isEmpty(disableReferrer)) {
                        // Only the exact string "true" disables collection; any other non-empty
                        // value, or a missing value, lets it proceed.
                        if (disableReferrer.equals("true")) {
                            return;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package name not found exception");
        } catch (Exception e) {
            Log.e(TAG, "get meta data error !!");
        }

        try {
            // A non-empty saved referrer means an earlier run already reached the save step, so
            // nothing is fetched again. A failed lookup falls through and fetches anyway.
            String savedReferrer = Profiler.getInstance(context).getSessionStringData(SAVED_REFERRER);
            if(!TextUtils.isEmpty(savedReferrer)){
                Log.d(TAG, "saved referrer : " + savedReferrer);
                return;
            }
        }catch (Exception ex){
            Log.d(TAG, "package name not found exception");
        }

        // zip waits for one item from each source, so the combined result appears only after both
        // blocking Callables have returned.
        Observable.zip(getGoogleInstallReferrer(context),
                getOneStoreInstallReferrer(context),

                new BiFunction <ReferrerDetails, OneStoreInstallReferrerDataManager.ReferrerDetails, Object> () {

                    @Override
                    public Object apply(ReferrerDetails googleStoreDetails, OneStoreInstallReferrerDataManager.ReferrerDetails oneStoreReferrerDetails) throws Exception {
                        Log.d(TAG, "Observable.zip start! ");
                        // A null on one side selects the other side directly; if both are null,
                        // the final else returns "NoData".
                        if ((googleStoreDetails != null) && (oneStoreReferrerDetails == null)) {
                            return googleStoreDetails;
                        } else if ((googleStoreDetails == null) && (oneStoreReferrerDetails != null)) {
                            return oneStoreReferrerDetails;
                        } else if ((googleStoreDetails != null) && (oneStoreReferrerDetails != null)) {
                            long googleInstallBeginTime = googleStoreDetails.getInstallBeginTimestampSeconds();
                            long onestoreInstallBeginTime = oneStoreReferrerDetails.getInstallBeginTimestampSeconds();

                            // A zero begin time marks a source with no usable data. For example,
                            // with Google at 0 and the other store at 120, the other store's
                            // details are chosen; with 300 against 120, Google's are chosen.
                            if( (googleInstallBeginTime > 0) && (onestoreInstallBeginTime == 0) ){
                                return googleStoreDetails;
                            }else if( (googleInstallBeginTime == 0) && (onestoreInstallBeginTime > 0) ){
                                return oneStoreReferrerDetails;
                            }else {
                                if (googleInstallBeginTime > onestoreInstallBeginTime) {
                                    return googleStoreDetails;
                                } else if (googleInstallBeginTime < onestoreInstallBeginTime) {
                                    return oneStoreReferrerDetails;
                                } else {
                                    // When the begin times are equal, for example both 0 from two
                                    // placeholders, the first non-empty referrer string wins,
                                    // checking Google first.
                                    if(googleStoreDetails.getInstallReferrer() != null && !googleStoreDetails.getInstallReferrer().equals("")){
                                        return googleStoreDetails;
                                    }
                                    if(!TextUtils.isEmpty(oneStoreReferrerDetails.getInstallReferrer())){
                                        return oneStoreReferrerDetails;
                                    }
                                    // "NoData" matches neither instanceof check in the subscriber,
                                    // so referrerDataString stays empty and nothing is reported or
                                    // saved.
                                    return "NoData";
                                }
                            }
                        } else {
                            return "NoData";
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

                @Override
                public void accept(Object responseApi) throws java.lang.Exception {
                    // These defaults remain when the zip emitted "NoData", and that case skips the
                    // branch guarded by the isEmpty check below.
                    String referrerDataString = "";
                    long clickToInstallReferrer = 0;
                    long clickToInstallBegin = 0;

                    if (responseApi instanceof ReferrerDetails){
                        ReferrerDetails referrerDetails = (ReferrerDetails)responseApi;

                        referrerDataString = referrerDetails.getInstallReferrer();
                        clickToInstallReferrer = referrerDetails.getReferrerClickTimestampSeconds();
                        clickToInstallBegin = referrerDetails.getInstallBeginTimestampSeconds();
                    }else if(responseApi instanceof OneStoreInstallReferrerDataManager.ReferrerDetails){
                        OneStoreInstallReferrerDataManager.ReferrerDetails referrerDetails = (OneStoreInstallReferrerDataManager.ReferrerDetails)responseApi;

                        referrerDataString = referrerDetails.getInstallReferrer();
                        clickToInstallReferrer = referrerDetails.getReferrerClickTimestampSeconds();
                        clickToInstallBegin = referrerDetails.getInstallBeginTimestampSeconds();
                    }
                    if (null != responseApi) {

                        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                            Log.i("DEBUG_CYVIRO", "[InsightService.ReferrerDetails.getInstallReferrer is " + referrerDataString + " ]");
                            Log.i("DEBUG_CYVIRO", "[InsightService.ReferrerDetails.getReferrerClickTimestampSeconds is " + clickToInstallReferrer + " ]");
                            Log.i("DEBUG_CYVIRO", "[InsightService.ReferrerDetails.getInstallBeginTimestampSeconds is " + clickToInstallBegin + " ]");
                        }

                        if (!TextUtils.isEmpty(referrerDataString)) {

                            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                                Log.i("DEBUG_CYVIRO", "[InsightService.ReferrerDetails.getInstallReferrer is " + referrerDataString + " ( final ) ]");
                            }

                            // Store timestamps are in seconds and the session values are in
                            // milliseconds. For example, 1500 seconds becomes 1500000, and
                            // "&_wtInstallBegin=1500000" is appended to the referrer string.
                            long wtInstallBegin = clickToInstallBegin * 1000L;
                            Profiler profiler = Profiler.getInstance(context);
                            profiler.putSessionLongData("_wtInstallBegin", wtInstallBegin);
                            referrerDataString = referrerDataString + "&_wtInstallBegin=" + wtInstallBegin;

                            // The referrer is reported unless its install-begin time is earlier
                            // than the stored "adInstallTapTime". For example, with a stored
                            // 2000000 and a begin of 1500000 it is skipped. A begin of 0 or a
                            // stored value of 0 always reports.
                            boolean processInstallReferrer = true;
                            if(wtInstallBegin != 0) {
                                long lastTapTime = Profiler.getInstance(context).getSessionLongData("adInstallTapTime");
                                if (lastTapTime != 0) {
                                    if (wtInstallBegin < lastTapTime) {
                                        processInstallReferrer = false;
                                    } else {
                                        processInstallReferrer = true;
                                    }
                                } else {
                                    processInstallReferrer = true;
                                }
                            }

                            if(processInstallReferrer) {
                                // Storing this begin time makes it the reference for the next
                                // comparison. A zero begin overwrites the stored value with 0.
                                Profiler.getInstance(context).putSessionLongData("adInstallTapTime", wtInstallBegin);

                                // Creates the service on demand when the core holds none, so the
                                // referrer task always has a receiver.
                                if (CyviRoCore._cyviroService == null) {
                                    CyviRoCore._cyviroService = new InsightService();
                                }
                                CyviRoCore._cyviroService.processingInstallReferrerTask(null, referrerDataString);
                            }else{
                                if(CyviRoCore.FLAG_OF_PRINT_LOG){
                                    Log.i("DEBUG_CYVIRO", "processInstallReferrer is false (tapTime < clickToInstallReferrer)");
                                }
                            }


                            // The string is saved even when reporting was skipped, so the check at
                            // the top of setRefererConnection returns early on every later call.
                            try {
                                if (!TextUtils.isEmpty(referrerDataString)) {
                                    profiler.putSessionData(SAVED_REFERRER, referrerDataString);
                                    Log.i("[Cyviro]", "onInstallReferrerSetupFinished");
                                    Log.i("[Cyviro]", "referrer string client : " + referrerDataString);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "get error !!", e);
                            }
                        }
                    } else {
                        Log.i("DEBUG_CYVIRO", "[InsightService.ReferrerDetails is null ]");
                    }
                }
            }, new Consumer<Throwable> () {

                // Errors are only logged and nothing is saved, so a later setRefererConnection
                // call will attempt the lookup again.
                @Override
                public void accept(java.lang.Throwable e) throws java.lang.Exception {
                    Log.i("DEBUG_CYVIRO", "Observable OnError..");
                }
            }, Functions.EMPTY_ACTION);
    }
}
