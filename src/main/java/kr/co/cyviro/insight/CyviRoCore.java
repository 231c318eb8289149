/*
 * Static entry point of an analytics tracking SDK that serves both native screens and WebView
 * pages. Almost every public method checks two shared static flags and then forwards to the
 * BSTracker singleton, to the current page map that tracker holds, or to SessionForWise. The main
 * initialization path, init, records call timing in preferences, starts a one-time background
 * fetch of network time, reads manifest meta-data into the public flags, and then calls initStart
 * and initEnd on the tracker. After that, callers open a page with startPage, attach page, goal or
 * revenue fields to it, and flush with sendTransaction or one of the immediate send methods.
 * FLAG_CONTEXT_STATUS is set when initialization gets a null context and quietly turns most
 * methods into no-ops, while FLAG_SDK_LOCK_STATE makes them log through iamLocked and return.
 */
package kr.co.cyviro.insight;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.cyviro.insight.lib.config.BSConfig;
import kr.co.cyviro.insight.lib.util.BSMap;
import kr.co.cyviro.insight.lib.util.SessionForWise;
import kr.co.cyviro.insight.lib.values.StaticValues;
import kr.co.cyviro.insight.service.InsightService;

import org.json.JSONObject;

public class CyviRoCore {

    /**
     * Goal keys g1 through g40 are sent as goal-map field names. g30 is not in this series because
     * it is defined below as PUSH_ACCEPT and is written by setAcceptPushReceived.
     */
    public static final String GOAL_1 = "g1";
    public static final String GOAL_2 = "g2";
    public static final String GOAL_3 = "g3";
    public static final String GOAL_4 = "g4";
    public static final String GOAL_5 = "g5";
    public static final String GOAL_6 = "g6";
    public static final String GOAL_7 = "g7";
    public static final String GOAL_8 = "g8";
    public static final String GOAL_9 = "g9";
    public static final String GOAL_10 = "g10";
    public static final String GOAL_11 = "g11";
    public static final String GOAL_12 = "g12";
    public static final String GOAL_13 = "g13";
    public static final String GOAL_14 = "g14";
    public static final String GOAL_15 = "g15";
    public static final String GOAL_16 = "g16";
    public static final String GOAL_17 = "g17";
    public static final String GOAL_18 = "g18";
    public static final String GOAL_19 = "g19";
    public static final String GOAL_20 = "g20";
    public static final String GOAL_21 = "g21";
    public static final String GOAL_22 = "g22";
    public static final String GOAL_23 = "g23";
    public static final String GOAL_24 = "g24";
    public static final String GOAL_25 = "g25";
    public static final String GOAL_26 = "g26";
    public static final String GOAL_27 = "g27";
    public static final String GOAL_28 = "g28";
    public static final String GOAL_29 = "g29";
    public static final String GOAL_31 = "g31";
    public static final String GOAL_32 = "g32";
    public static final String GOAL_33 = "g33";
    public static final String GOAL_34 = "g34";
    public static final String GOAL_35 = "g35";
    public static final String GOAL_36 = "g36";
    public static final String GOAL_37 = "g37";
    public static final String GOAL_38 = "g38";
    public static final String GOAL_39 = "g39";
    public static final String GOAL_40 = "g40";
    /**
     * Single-letter age band codes for setAgem, which stores whatever string it gets under the
     * session key "age" and does not check it against these values.
     */
    public static final String AGE_0_TO_9 = "A";
    public static final String AGE_10_TO_19 = "B";
    public static final String AGE_20_TO_29 = "C";
    public static final String AGE_30_TO_39 = "D";
    public static final String AGE_40_TO_49 = "E";
    public static final String AGE_50_TO_59 = "F";
    public static final String AGE_60_OVER = "G";
    /**
     * Membership values for setMember, which stores them under the session key "mbr" without
     * checking them.
     */
    public static final String MEMBER = "Y";
    public static final String NON_MEMBER = "N";
    /**
     * Gender codes for setGender, stored under the session key "sex". GENDER_FEMALE and
     * AGE_50_TO_59 are both "F", but they go to different session keys.
     */
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";
    public static final String GENDER_ETC = "U";
    // user attribute
    public static final String USER_ID = "userId";
    /**
     * Each of these names is also the session key that setUserAttribute writes, so passing one of
     * them stores the value under the same spelling.
     */
    public static final String USER_ATTRIBUTE_1 = "uvp1";
    public static final String USER_ATTRIBUTE_2 = "uvp2";
    public static final String USER_ATTRIBUTE_3 = "uvp3";
    public static final String USER_ATTRIBUTE_4 = "uvp4";
    public static final String USER_ATTRIBUTE_5 = "uvp5";
    // product sub types
    public static final String PRODUCT_SUB_TYPE1 = "TYPE1";
    /**
     * The TYPE1 to TYPE9 values fit the pncSubTp fields written by setProductType and its goal and
     * order forms. Those setters accept any string.
     */
    public static final String PRODUCT_SUB_TYPE2 = "TYPE2";
    public static final String PRODUCT_SUB_TYPE3 = "TYPE3";
    public static final String PRODUCT_SUB_TYPE4 = "TYPE4";
    public static final String PRODUCT_SUB_TYPE5 = "TYPE5";
    public static final String PRODUCT_SUB_TYPE6 = "TYPE6";
    public static final String PRODUCT_SUB_TYPE7 = "TYPE7";
    public static final String PRODUCT_SUB_TYPE8 = "TYPE8";
    public static final String PRODUCT_SUB_TYPE9 = "TYPE9";
    //custom mvt tag
    public static final String CUSTOM_MVT_TAG_1 = "mvt1";
    /**
     * setCustomMvtTag, setGoalCustomMvtTag and setOrderCustomMvtTag pass these names through
     * unchanged as the field key.
     */
    public static final String CUSTOM_MVT_TAG_2 = "mvt2";
    public static final String CUSTOM_MVT_TAG_3 = "mvt3";
    /**
     * setUserAttribute accepts memLvl and memCd. USER_ATTRIBUTE_6 and USER_ATTRIBUTE_7 below hold
     * the same strings, so either constant reaches the same switch case.
     */
    public static final String MEMBER_LEVEL = "memLvl";
    public static final String MEMBER_CODE = "memCd";
    public static final String USER_ATTRIBUTE_6 = "memLvl";
    public static final String USER_ATTRIBUTE_7 = "memCd";
    public static final String SDK_VERSION = "21.3.70";
    /**
     * Goal key that setAcceptPushReceived writes with the value 1. It is the same string as the
     * literal "g30" used there.
     */
    public static final String PUSH_ACCEPT = "g30";
    public static final int TRK_COUNT_FOR_INIT = 10;
    /**
     * Launch intent kept by initWithIntent. It is assigned only when that intent carries extras;
     * otherwise it stays null or keeps an earlier intent.
     */
    public static Intent _initIntent = null;
    /**
     * Created by putInstallReferrer the first time it runs with this field null, and reused after
     * that.
     */
    public static InsightService _cyviroService = null;
    /**
     * Zero means no network time has arrived yet. The background thread in
     * setInitTimeWithNetworkNTPServerTime writes this under NTP_LOCK, and once it is nonzero,
     * later calls stop starting new fetches.
     */
    public static long networkTimeFromNTPServer = 0L;
    /**
     * Becomes true as soon as setCyviroDebugMode is called, whatever its argument. From then on
     * getPrintLogMetaValue ignores the CyviRoLogState manifest entry.
     */
    public static boolean CYVIRO_DEBUG_VALUE = false;
    public static String CYVIRO_APPKEY = "";
    /**
     * Controls the optional debug logging across this class. setCyviroDebugMode can set it either
     * way; a true CyviRoLogState manifest value can only switch it on.
     */
    public static boolean FLAG_OF_PRINT_LOG = false;
    public static boolean FLAG_OF_FACEBOOK_INTEGRATION = false;
    /**
     * Defaults to true. getPrintLogMetaValue only ever assigns true here, so no manifest value can
     * make it false.
     */
    public static boolean FLAG_DISABLE_TRAFFIC_LIMIT_FOR_WISE = true;
    /**
     * Replaced only by a positive connectionTimeoutForSDK manifest integer. Zero, a negative
     * value, or a missing key leaves 5000.
     */
    public static int SOCKET_TIMEOUT_WITH_RESTTASK = 5000;
    /**
     * Off by default. A true CyviRoAdidHasToHash manifest entry switches it on, and nothing in
     * this class switches it off again.
     */
    public static boolean FLAG_ADVERTISINGID_HASTOHASH = false;
    /**
     * Defaults to true, and the useServerFingerprint manifest entry can only assign true, so it
     * stays true whatever the manifest holds.
     */
    public static boolean FLAG_SERVER_FINGERPRINT = true;
    /**
     * Not read or written by any method in this class.
     */
    public static boolean FLAG_REFERRER_SENDER_STATUS = true;
    /**
     * Set to true when init or initAtApplication gets a null context, and never cleared in this
     * class. Once it is set, most entry points return early with null, false, an empty string, or
     * true.
     */
    public static boolean FLAG_CONTEXT_STATUS = false;
    /**
     * Most methods check this after FLAG_CONTEXT_STATUS; when it is true they call iamLocked and
     * return. This class only reads it.
     */
    public static boolean FLAG_SDK_LOCK_STATE = false;
    /**
     * Turned on by a true useDeviceImei manifest entry, and never reset here.
     */
    public static boolean FLAG_OF_USE_IMEI = false;
    public static Context currentMContext = null;
    /**
     * Instance returned by getTracker. It is separate from the BSTracker singleton that
     * getInstance returns.
     */
    private static CyviRoCore tracker = null;
    /**
     * Guards init against being entered twice. It is set before the preference work and cleared on
     * the success path and in both catch blocks, so a call that arrives while another is in
     * progress returns null.
     */
    private static boolean initProcess = false;
    /**
     * Makes the field write and the one-time preference store happen as a single step when more
     * than one fetch thread runs, which can happen if several calls arrive before the first fetch
     * finishes.
     */
    private static final Object NTP_LOCK = new Object();

    /**
     * Builds one CyviRoCore object on first request and caches it. Every other member is static,
     * so the object carries no state of its own.
     */
    static public CyviRoCore getTracker() {
        if (tracker == null) {
            tracker = new CyviRoCore();
        }
        return tracker;
    }

    /**
     * Every delegate call in this class goes through this accessor, so the BSTracker singleton
     * holds the page, session and init state that the static methods act on.
     */
    static public BSTracker getInstance() {
        return BSTracker.getInstance();
    }

    /**
     * Only logs, and only when debug logging is on. Callers still have to return on their own
     * after calling it.
     */
    static public void iamLocked() {
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_LOCKED", "Sdk is locked by System.");
        }
    }

    /**
     * Starts GameService through the application context from BaseProvider, with action
     * "GameAction" and the period in hours as the "GameService" extra. If that context is null it
     * returns quietly. It checks neither the disabled nor the lock flag. An exception from
     * startService, such as the one Android throws when a background app starts a service, is
     * logged and dropped.
     */
    static public void onPlayStart(int defaultGameConversionPeriodHours) {

        try {
            if (BaseProvider.getApplicationContext() == null) {
                return;
            }
            Context context = BaseProvider.getApplicationContext();
            Intent intent = new Intent(context, GameService.class);
            intent.setAction("GameAction");
            intent.putExtra("GameService", defaultGameConversionPeriodHours);
            context.startService(intent);
        } catch (Exception e) {
            Log.e("[cyviro]", "on start game error", e);
        }
    }

    /**
     * Stops the same service class through the application context. If that context is null,
     * nothing is stopped.
     */
    static public void onPlayStop() {
        try {
            if (BaseProvider.getApplicationContext() == null) {
                return;
            }
            Context context = BaseProvider.getApplicationContext();
            Intent intent = new Intent(context, GameService.class);
            context.stopService(intent);
        } catch (Exception e) {
            Log.e("[cyviro]", "on stop game error", e);
        }
    }

    /**
     * Same as the other overload, but uses the caller's context. A null mContext throws while the
     * Intent is built, inside the try, so it is only logged.
     */
    static public void onPlayStart(Context mContext, int defaultGameConversionPeriodHours) {

        try {
            Intent intent = new Intent(mContext, GameService.class);
            intent.setAction("GameAction");
            intent.putExtra("GameService", defaultGameConversionPeriodHours);
            mContext.startService(intent);
        } catch (Exception e) {
            Log.e("[cyviro]", "on start game error", e);
        }
    }

    /**
     * Stopping needs only an Intent that names the same service class, so the action and extra
     * used when starting are not repeated here.
     */
    static public void onPlayStop(Context mContext) {
        try {
            Intent intent = new Intent(mContext, GameService.class);
            mContext.stopService(intent);
        } catch (Exception e) {
            Log.e("[cyviro]", "on stop game error", e);
        }
    }

    /**
     * One-time guarded initialization. It returns null in four cases: init has already finished or
     * is still running, the context is null (which also sets FLAG_CONTEXT_STATUS), or a step
     * throws. Otherwise it returns the tracker from initStart, after calling initEnd on it. An SDK
     * that is already initialized also gets null, so callers cannot use the return value to reach
     * the tracker after the first successful call.
     */
    @JavascriptInterface
    static public BSTracker init(Context context) {
        try {
            if (getInstance().getFlagInit()) {
                Log.i("[cyviro]", "already init complete return !!");
                return null;
            }
            if (initProcess) {
                Log.i("[cyviro]", "init processing return !!");
                return null;
            }
            // Set before any work, so that a call arriving while this one is still in progress
            // stops at the check above.
            initProcess = true;
            Log.i("[cyviro]", "init call !!");
            if (context != null) {
                // records the time elapsed since the previous init call
                try {
                    // Stores the context's string form in preferences under init_context. Every
                    // init call with a non-null context that gets this far overwrites it.
                    BSConfig.getInstance(context).putPref("init_context", context.toString());
                    long currentTimeMillis = System.currentTimeMillis();
                    // init_call_time holds the previous call's epoch milliseconds as a string; the
                    // value "_" is treated the same as no earlier call. Example: a stored "1000"
                    // and a current time of 4000 writes init_call_diff "3000" and init_call_time
                    // "4000". A missing or "_" value writes diff "0". A stored value that is not a
                    // number throws in Long.valueOf before either write, into the empty catch, so
                    // both preferences stay unchanged.
                    Object lastCallTime = BSConfig.getInstance(context).getPrefValue("init_call_time", String.class);
                    if (lastCallTime != null
                            && !BSConfig.getInstance(context).getPrefValue("init_call_time", String.class).equals("_")) {
                        long diff = currentTimeMillis - Long.valueOf((String) BSConfig.getInstance(context)
                                .getPrefValue("init_call_time", String.class));
                        BSConfig.getInstance(context).putPref("init_call_diff", String.valueOf(diff));
                        BSConfig.getInstance(context).putPref("init_call_time", String.valueOf(currentTimeMillis));
                    } else {
                        BSConfig.getInstance(context).putPref("init_call_diff", String.valueOf(0));
                        BSConfig.getInstance(context).putPref("init_call_time", String.valueOf(currentTimeMillis));
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Reached only if the init-flag check or one of the log calls throws. The guard is
            // cleared so that a later init can try again.
            Log.i("DEBUG_CYVIRO", "cyviro core init get exception", e);
            initProcess = false;
            return null;
        }
        try {
            if (FLAG_OF_PRINT_LOG) Log.i("DEBUG_CYVIRO_INIT", "CyviRoCore.init() called. ");
            // A null context is only detected here, after the timing block has already been
            // skipped for it. Setting FLAG_CONTEXT_STATUS disables nearly every method unless
            // other code clears the flag.
            if (context == null) {
                Log.i("[cyviro]", "init context is null !!");
                FLAG_CONTEXT_STATUS = true;
                if (FLAG_OF_PRINT_LOG)
                    Log.i("DEBUG_CYVIRO_CONTEXT", "CyviRoCore.FLAG_CONTEXT_STATUS : " + FLAG_CONTEXT_STATUS);
                return null;
            }
            // The time fetch is started first and runs in its own thread. The manifest flags are
            // read here and again inside initStart, so they are in place before the tracker's
            // initStart runs.
            setInitTimeWithNetworkNTPServerTime(context);
            getPrintLogMetaValue(context);
            BSTracker bsTracker = initStart(context);
            // initEnd is called only when initStart returned a tracker. A null result is logged
            // and still returned, and the referrer connection below is set up in both cases.
            if (bsTracker != null) {
                bsTracker.initEnd();
            } else if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_NULL_CHECK", "bsTracker is null!!!.");
            }
            // ReferrerConnectManager gets the same context once the tracker is set up. An
            // exception here also goes to the catch, so init returns null even though initStart
            // already succeeded.
            ReferrerConnectManager.getInstance().setRefererConnection(context);
            initProcess = false;
            return bsTracker;
        } catch (Exception e) {
            Log.i("DEBUG_CYVIRO", "cyviro core init get exception", e);
            initProcess = false;
            return null;
        }
    }

    /**
     * Keeps the intent for later only when it has extras, then hands off to init. The time fetch
     * is requested here and again inside init; the second request is skipped if
     * networkTimeFromNTPServer has been filled by then. intent must not be null.
     */
    public static BSTracker initWithIntent(Context context, Intent intent) {

        setInitTimeWithNetworkNTPServerTime(context);

        if (FLAG_OF_PRINT_LOG) Log.i("DEBUG_CYVIRO_INIT", "CyviRoCore.initWithIntent() called. ");
        if (intent.getExtras() != null) {
            _initIntent = intent;
            if (intent.getExtras() != null) {
                if (FLAG_OF_PRINT_LOG)
                    Log.i("DEBUG_CYVIRO_CONTEXT", "CyviRoCore.initWithIntent : " + _initIntent.getExtras());
            } else {
                if (FLAG_OF_PRINT_LOG)
                    Log.i("DEBUG_CYVIRO_CONTEXT", "CyviRoCore.initWithIntent bundle data is null. ");
            }
        } else {
            if (FLAG_OF_PRINT_LOG)
                Log.i("DEBUG_CYVIRO_CONTEXT", "CyviRoCore.initWithIntent bundle data is null. ");
        }

        if (FLAG_OF_PRINT_LOG) Log.i("DEBUG_CYVIRO_INIT", "CyviRoCore.initWithIntent() --> CyviRoCore.init() redirection. ");
        return init(context);
    }

    /**
     * Lighter initialization: it reads the manifest flags and passes the context to the tracker's
     * own initAtApplication. Unlike init, it has no re-entry guard, writes no timing preferences,
     * and does not call initStart and initEnd. A null context only sets FLAG_CONTEXT_STATUS.
     */
    static public void initAtApplication(Context context) {
        setInitTimeWithNetworkNTPServerTime(context);
        if (context != null) {
            getPrintLogMetaValue(context);
            getInstance().initAtApplication(context);
        } else {
            FLAG_CONTEXT_STATUS = true;
        }
    }

    /**
     * Copies optional manifest meta-data into the static flags. Each boolean entry can only switch
     * its flag on. A false value or a missing key leaves the current value, so flags that start
     * true stay true. If the app has no meta-data, metaData is null, the first containsKey throws,
     * and the empty catch leaves every flag unchanged. The whole method is skipped when the SDK is
     * disabled or locked.
     */
    static public void getPrintLogMetaValue(Context context) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_DEBUGMODE", "CYVIRO_DEBUG_VALUE : " + CYVIRO_DEBUG_VALUE);
            }
            // a debug mode set from code takes priority over the manifest value
            if (!CYVIRO_DEBUG_VALUE && metaData.containsKey("CyviRoLogState")) {
                boolean logState = metaData.getBoolean("CyviRoLogState");
                if (logState) {
                    FLAG_OF_PRINT_LOG = logState;
                }
            }
            if (metaData.containsKey("CyviRoAdidHasToHash")) {
                boolean adidHasToHash = metaData.getBoolean("CyviRoAdidHasToHash");
                if (adidHasToHash) {
                    FLAG_ADVERTISINGID_HASTOHASH = adidHasToHash;
                }
            }
            if (metaData.containsKey("CyviRoFbSdkIntegrationStatus")) {
                boolean facebookIntegration = metaData.getBoolean("CyviRoFbSdkIntegrationStatus");
                if (facebookIntegration) {
                    FLAG_OF_FACEBOOK_INTEGRATION = facebookIntegration;
                }
            }
            if (metaData.containsKey("disableTrafficLimitForWise")) {
                boolean disableTrafficLimit = metaData.getBoolean("disableTrafficLimitForWise");
                if (disableTrafficLimit) {
                    FLAG_DISABLE_TRAFFIC_LIMIT_FOR_WISE = disableTrafficLimit;
                }
            }
            // Bundle.getInt returns 0 when the value has another type. So only a positive integer
            // entry, for example 3000, replaces SOCKET_TIMEOUT_WITH_RESTTASK; 0 or a negative
            // number keeps the current value.
            if (metaData.containsKey("connectionTimeoutForSDK")) {
                int connectionTimeout = metaData.getInt("connectionTimeoutForSDK");
                if (connectionTimeout > 0) {
                    SOCKET_TIMEOUT_WITH_RESTTASK = connectionTimeout;
                }
            }
            if (metaData.containsKey("useServerFingerprint")) {
                boolean useServerFingerprint = metaData.getBoolean("useServerFingerprint");
                if (useServerFingerprint) {
                    FLAG_SERVER_FINGERPRINT = useServerFingerprint;
                }
            }
            if (metaData.containsKey("useDeviceImei")) {
                boolean useDeviceImei = metaData.getBoolean("useDeviceImei");
                if (useDeviceImei) {
                    FLAG_OF_USE_IMEI = useDeviceImei;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Re-reads the manifest flags, runs the tracker's initStart, then makes sure SessionForWise's
     * session init data has an "exhibit" key, adding an empty one if it is missing. If
     * SessionForWise has no init data yet, nothing is added. Any exception gives null. Unlike
     * init, this has no re-entry guard and does not call initEnd.
     */
    @JavascriptInterface
    static public BSTracker initStart(Context context) {
        try {
            if (FLAG_CONTEXT_STATUS) {
                return null;
            } else {
                getPrintLogMetaValue(context);
                BSTracker bsTracker = getInstance().initStart(context);
                if (SessionForWise.getInstance().getSessionInitData() != null) {
                    if (!SessionForWise.getInstance().getSessionInitData().containsKey("exhibit")) {
                        // putSessionData also calls updateDocument and returns early when the SDK
                        // is locked, so while locked the key is not added.
                        putSessionData("exhibit", "");
                    }
                }

                if (bsTracker == null) {
                    if (FLAG_OF_PRINT_LOG)
                        Log.i("DEBUG_CYVIRO_NULL_CHECK", "bstracker is null (in initStart)!!!!!!!!!!!!!!!!!!.");
                }
                return bsTracker;
            }
        } catch (Exception e) {
            Log.i("DEBUG_CYVIRO", "cyviro core initStart get exception", e);
            return null;
        }
    }

    /**
     * Forwards to the tracker's initEnd. It checks only the disabled flag, not the lock.
     */
    @JavascriptInterface
    static public void initEnd() {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        getInstance().initEnd();
    }

    /**
     * Returns the tracker's initPushSet result, or null when the SDK is disabled. The lock flag is
     * not checked, so this still works while locked.
     */
    @JavascriptInterface
    static public BSTracker initPushSet(String key, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        return getInstance().initPushSet(key, value);
    }

    /**
     * Forwards init data to the tracker. It checks only FLAG_CONTEXT_STATUS, so it still runs
     * while locked.
     */
    @JavascriptInterface
    static public void putInitData(String key, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        getInstance().putInitData(key, value);
    }

    /**
     * Same pattern as putInitData, but calls the tracker's putFirstInitData.
     */
    @JavascriptInterface
    static public void putFirstInitData(String key, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        getInstance().putFirstInitData(key, value);
    }

    /**
     * Passes both intents to the tracker's injectExtra. When the SDK is disabled or locked, the
     * target intent is left as it was.
     */
    static public void injectExtra(Intent sourceIntent, Intent targetIntent) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectExtra(sourceIntent, targetIntent);
    }

    /**
     * Writes a session value through the tracker, then calls the tracker's updateDocument. An
     * exception from either call is swallowed, so a failed write makes no noise. Many session
     * setters below, including setGender, setAge and setUserAttribute, go through here.
     */
    @JavascriptInterface
    static public void putSessionData(String key, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        try {
            getInstance().putSessionData(key, value);
            getInstance().updateDocument();
        } catch (Exception e) {
            
        }
    }

    /**
     * Shorthand that resets the key to an empty string.
     */
    static public void initSessionData(String key) {
        initSessionData(key, "");
    }

    /**
     * Writes straight into SessionForWise's init session data, not the tracker's session data.
     * Unlike putSessionData, exceptions are not caught here.
     */
    static public void initSessionData(String key, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        SessionForWise.getInstance().putInitSessionData(key, value);
        if (FLAG_OF_PRINT_LOG)
            Log.i("DEBUG_CYVIRO", "RESET_INIT_DATA : key=" + key + " / value=" + value);
    }

    /**
     * Ends the page with the given name and at once starts a new one with the same name, returning
     * the new page's map. Ending comes first, so the old page's data is finished before startPage
     * begins the new one.
     */
    @JavascriptInterface
    static public BSMap endStartPage(String pageName) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        getInstance().endPage(pageName);
        return getInstance().startPage(pageName);
    }

    /**
     * Native counterpart that takes a view object instead of a page name, with the same
     * end-then-start order.
     */
    static public BSMap endStartPage(Object view) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        getInstance().endPage(view);
        return getInstance().startPage(view);
    }

    /**
     * Reads one field of the current page map. A null page map throws inside the try and gives
     * null, the same result as a disabled or locked SDK, so callers cannot tell a missing field
     * from an unavailable tracker.
     */
    @JavascriptInterface
    static public Object getPageData(String field) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        Object obj = null;
        try {
            obj = getInstance().getCurrentPageMap().getPageData(field);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * String form of getPageData, with the same null results.
     */
    @JavascriptInterface
    static public String getPageDataString(String field) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        String value = null;
        try {
            value = getInstance().getCurrentPageMap().getPageDataString(field);

        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Uses the page map registered under pageId instead of the current page. If
     * getCurrentPageMapById returns null, the call throws inside the try and the method returns
     * null.
     */
    @JavascriptInterface
    static public Object getPageDataById(String pageId, String field) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        Object obj = null;
        try {
            obj = getInstance().getCurrentPageMapById(pageId).getPageData(field);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * String form of the by-id lookup. It falls back to null in the same cases.
     */
    @JavascriptInterface
    static public String getPageDataStringById(String pageId, String field) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        String value = null;
        try {
            value = getInstance().getCurrentPageMapById(pageId).getPageDataString(field);

        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Writes a string field to the current page map and returns whatever putPageData returns. A
     * disabled or locked SDK, or any exception, gives null. Page-level setters further down, such
     * as setContents, setSearchKeyword and setProduct, are thin wrappers over this and its Object
     * overload.
     */
    @JavascriptInterface
    static public BSMap putPageData(String field, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putPageData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * By-id variant: the field goes to the page map registered under pageId instead of the current
     * one.
     */
    @JavascriptInterface
    static public BSMap putPageDataById(String pageId, String field, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putPageData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Object overload for numbers and other non-string values. For example, setSearchKeywordResult
     * passes an int and setPageLoadTime a long; both are autoboxed to reach this method.
     */
    static public BSMap putPageData(String field, Object data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putPageData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * By-id Object overload, used by setSearchKeywordResultById for its int.
     */
    static public BSMap putPageDataById(String pageId, String field, Object data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putPageData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tells whether the current page map already has the field. The product-type setters use it so
     * that a pncSubTp field is written only after a pnc value exists.
     */
    @JavascriptInterface
    static public boolean containsPageData(String field) {
        if (FLAG_CONTEXT_STATUS) {
            return false;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return false;
        }
        try {
            return getInstance().getCurrentPageMap().containsPageData(field);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * By-id form of containsPageData. It returns false both for a missing field and for a page id
     * with no map.
     */
    @JavascriptInterface
    static public boolean containsPageDataById(String pageId, String field) {
        if (FLAG_CONTEXT_STATUS) {
            return false;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return false;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).containsPageData(field);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Goal fields go through putGoalData on the current page map, kept apart from the page fields.
     * The goal set* methods below all route through here or through the Object overload.
     */
    @JavascriptInterface
    static public BSMap putGoalData(String field, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putGoalData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Goal write to the page map registered under pageId.
     */
    @JavascriptInterface
    static public BSMap putGoalDataById(String pageId, String field, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putGoalData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Object overload, used by setGoal for double amounts and by setAcceptPushReceived and the
     * useLast* setters for Integer 1.
     */
    static public BSMap putGoalData(String field, Object data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putGoalData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * By-id Object overload, used by setGoalById and setAcceptPushReceivedById.
     */
    static public BSMap putGoalDataById(String pageId, String field, Object data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putGoalData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Goal-side counterpart of containsPageData. It is used to require a pnc goal value before
     * pncSubTp goal values are stored.
     */
    @JavascriptInterface
    static public boolean containsGoalData(String field) {
        if (FLAG_CONTEXT_STATUS) {
            return false;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return false;
        }
        try {
            return getInstance().getCurrentPageMap().containsGoalData(field);
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    static public boolean containsGoalDataById(String pageId, String field) {
        if (FLAG_CONTEXT_STATUS) {
            return false;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return false;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).containsGoalData(field);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Revenue fields are written through putRevenueData on the current page map. The setOrder*
     * methods build on this and its overloads.
     */
    @JavascriptInterface
    static public BSMap putRevenueData(String field, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putRevenueData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    @JavascriptInterface
    static public BSMap putRevenueDataById(String pageId, String field, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putRevenueData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Object overload, reached by setOrderAmount with a double, setOrderQuantity with an int, and
     * setOrderConversionData.
     */
    static public BSMap putRevenueData(String field, Object data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putRevenueData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * By-id Object overload. setOrderAmountById and setOrderQuantityById reach it with an int,
     * setOrderConversionDataById with a double.
     */
    static public BSMap putRevenueDataById(String pageId, String field, Object data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putRevenueData(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checked by the order product-type setters, so their pncSubTp revenue fields are stored only
     * after pnc.
     */
    @JavascriptInterface
    static public boolean containsRevenueData(String field) {
        if (FLAG_CONTEXT_STATUS) {
            return false;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return false;
        }
        try {
            return getInstance().getCurrentPageMap().containsRevenueData(field);
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    static public boolean containsRevenueDataById(String pageId, String field) {
        if (FLAG_CONTEXT_STATUS) {
            return false;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return false;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).containsRevenueData(field);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores a string array under one goal field. It is used for multiple contents, categories,
     * products, and the exhibit list derived from products.
     */
    @JavascriptInterface
    static public BSMap putGoalDataArray(String field, String[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putGoalDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * By-id goal array write. It returns null when the page map for pageId is missing.
     */
    @JavascriptInterface
    static public BSMap putGoalDataArrayById(String pageId, String field, String[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putGoalDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * String array revenue write. setOrderContentsArray, setOrderProductArray and the other order
     * array setters go through here.
     */
    @JavascriptInterface
    static public BSMap putRevenueDataArray(String field, String[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putRevenueDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    @JavascriptInterface
    static public BSMap putRevenueDataArrayById(String pageId, String field, String[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putRevenueDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Revenue array overload for doubles, used by setOrderAmountArray and
     * setOrderConversionDataArray.
     */
    static public BSMap putRevenueDataArray(String field, double[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putRevenueDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * int array overload, used by setOrderQuantityArray.
     */
    static public BSMap putRevenueDataArray(String field, int[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMap().putRevenueDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * By-id int array overload, used by setOrderAmountArrayById, setOrderQuantityArrayById and
     * setOrderConversionDataArrayById.
     */
    static public BSMap putRevenueDataArrayById(String pageId, String field, int[] data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            return getInstance().getCurrentPageMapById(pageId).putRevenueDataArray(field, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the tracker's builder result for a view, or null when the SDK is disabled or locked.
     */
    static public BSMap builder(Object view) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        return getInstance().builder(view);
    }

    /**
     * Returns the tracker's builder result for a page name, with the same null cases.
     */
    static public BSMap builder(String pageName) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        return getInstance().builder(pageName);
    }

    /**
     * Starts a page by name. With logging on, it first prints the data map of the page that is
     * still current, which shows what the outgoing page carried before it is replaced.
     */
    @JavascriptInterface
    static public BSMap startPage(String pageName) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        if (getInstance().getCurrentPageMap() != null && getInstance().getCurrentPageMap().getPageDataMap() != null) {
            if (FLAG_OF_PRINT_LOG)
                Log.i("DEBUG_CYVIRO", "CyviRo.startPage before(webview) : " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        return getInstance().startPage(pageName);
    }

    /**
     * Native overload keyed by a view object, with the same logging before the start.
     */
    static public BSMap startPage(Object view) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        if (getInstance().getCurrentPageMap() != null && getInstance().getCurrentPageMap().getPageDataMap() != null) {
            if (FLAG_OF_PRINT_LOG)
                Log.i("DEBUG_CYVIRO", "CyviRo.startPage before(native) : " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        return getInstance().startPage(view);
    }

    /**
     * Marks a WebView load as started under the default frame tag "CyviRoFrameDefault". The other
     * inject methods also use that tag when none is given, so calls without a tag all refer to the
     * same tag.
     */
    static public void injectStarted(WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectStarted(view, "CyviRoFrameDefault");
    }

    /**
     * Same as the default-tag version, with a tag chosen by the caller.
     */
    static public void injectStarted(WebView view, String tagName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectStarted(view, tagName);
    }

    /**
     * Finishes a WebView injection under the default tag, with the start/end-page flag set to
     * true. The WithOutStartEndPage variants pass false; that boolean is the only difference
     * within each pair.
     */
    static public void injectFinished(WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(view, "CyviRoFrameDefault", true);
    }

    static public void injectFinishedWithOutStartEndPage(WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(view, "CyviRoFrameDefault", false);
    }

    /**
     * The reInject variants also pass an explicit page name to the tracker's four-argument
     * injectFinished.
     */
    static public void reInjectFinished(String pageName, WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(pageName, view, "CyviRoFrameDefault", true);
    }

    static public void reInjectFinishedWithOutStartEndPage(String pageName, WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(pageName, view, "CyviRoFrameDefault", false);
    }

    /**
     * Tagged forms of the finish calls, passing the caller's tag instead of the default.
     */
    static public void injectFinished(WebView view, String tagName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(view, tagName, true);
    }

    static public void injectFinishedWithOutStartEndPage(WebView view, String tagName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(view, tagName, false);
    }

    static public void reInjectFinished(String pageName, WebView view, String tagName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(pageName, view, tagName, true);
    }

    static public void reInjectFinishedWithOutStartEndPage(String pageName, WebView view, String tagName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectFinished(pageName, view, tagName, false);
    }

    /**
     * Forwards a WebView redirect to the tracker under the default tag.
     */
    static public void injectRedirect(WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectRedirect(view, "CyviRoFrameDefault");
    }

    static public void injectRedirect(WebView view, String tagName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().injectRedirect(view, tagName);
    }

    /**
     * Passes the view to the tracker's setWebView.
     */
    static public void setWebView(WebView view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().setWebView(view);
    }

    /**
     * The only entry point in this class with no guard at all: it calls the tracker's endPage even
     * when the SDK is disabled or locked.
     */
    static public void endPage() {
        getInstance().endPage();
    }

    /**
     * Ends the page with the given name. Unlike the view overload, it logs nothing before doing
     * so.
     */
    @JavascriptInterface
    static public void endPage(String pageName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().endPage(pageName);
    }

    /**
     * Native end of page. With logging on, it first prints the outgoing page's data map.
     */
    static public void endPage(Object view) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (getInstance().getCurrentPageMap() != null && getInstance().getCurrentPageMap().getPageDataMap() != null) {
            if (FLAG_OF_PRINT_LOG)
                Log.i("DEBUG_CYVIRO", "CyviRo.endPage before(native) : " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        getInstance().endPage(view);
    }

    /**
     * Passes a notification intent to the tracker's analysisNotification.
     */
    static public void analysisNotification(Intent intent) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().analysisNotification(intent);
    }

    /**
     * Passes an install broadcast and its context to the tracker.
     */
    static public void broadcastInstall(Context context, Intent intent) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().broadcastInstall(context, intent);
    }

    /**
     * Passes the intent to the tracker's checkReferrer. The no-argument overload below calls the
     * tracker's own checkReferrer.
     */
    static public void checkReferrer(Intent intent) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().checkReferrer(intent);
    }

    static public void checkReferrer() {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().checkReferrer();
    }

    /**
     * Sends a push-click record at once: a JSON object with ckTp "PUSH", a fixed ckData label, and
     * the campaign code under "ocmp". It then returns the current page map. JSONObject.put with a
     * null value removes the key, so a null campaign code just leaves ocmp out.
     */
    @JavascriptInterface
    static public BSMap setPushMessageClickData(String campaignCode) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("ckTp", "PUSH");
            obj.put("ckData", "푸시클릭");
            obj.put("ocmp", campaignCode);
            getInstance().sendClickDataImmediately(obj);
            return getInstance().getCurrentPageMap();
        } catch (Exception e) {
            return null;
        }
    }

    // for WebView
    @JavascriptInterface
    static public BSMap setPushMessageClickData(String source, String campaign, String medium, String keyword) {
        // Same push-click record, but carrying source, campaign, medium and keyword under the
        // mat_* keys that setAdChannel, setAdCampaign, setAdType and setAdKeyword also use. A null
        // argument leaves its key out.
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("ckTp", "PUSH");
            obj.put("ckData", "푸시클릭");
            obj.put("mat_source", source);
            obj.put("mat_campaign", campaign);
            obj.put("mat_medium", medium);
            obj.put("mat_kwd", keyword);
            getInstance().sendClickDataImmediately(obj);
            return getInstance().getCurrentPageMap();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Public shorthand with validDays 0. The three-argument version is private, so this is the
     * only way to reach it from outside the class.
     */
    static public void setPushMessageData(String source, String campaign) {
        setPushMessageData(source, campaign, 0);
    }

    // for Native
    static private void setPushMessageData(String source, String campaign, int validDays) {

        // Passes the source, the campaign and a validity in days to the tracker's
        // setPushMessageData, after the usual disabled and lock checks.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPushMessageData : " + source + "/" + campaign + "/" + validDays);
        }
        Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPushMessageData : " + source + "/" + campaign + "/" + validDays);
        getInstance().setPushMessageData(source, campaign, validDays);
    }

    /**
     * Flushes the collected data through the tracker's sendTransaction(true) and returns its
     * result. When the SDK is disabled or locked it returns true without sending, so callers see
     * success rather than an error.
     */
    @JavascriptInterface
    static public boolean sendTransaction() {
        if (FLAG_CONTEXT_STATUS) {
            return true;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return true;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " sendTransaction called from in-app. ");
        }
        return getInstance().sendTransaction(true);
    }

    /**
     * Tells the tracker the app came to the foreground. It checks only the disabled flag, and
     * prints any exception instead of passing it on.
     */
    static public void changedToForeground() {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }

        try {
            getInstance().changedToForeground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Going to the background is handled as a flush: this just calls sendTransaction, which does
     * the disabled and lock checks itself.
     */
    static public void changedToBackground() {
        if (FLAG_OF_PRINT_LOG) Log.i("DEBUG_CYVIRO", "changedToBackground called for sendTransaction(); ");
        sendTransaction();
    }

    /**
     * Passes the intent to the tracker's checkIntent. Only the disabled flag is checked.
     */
    static public void checkIntent(Intent intent) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        getInstance().checkIntent(intent);
    }

    // -------------------------------------------
    // goal site
    // -------------------------------------------

    @JavascriptInterface
    static public void setGoalCustomMvtTag(String tagName, String tagValue) {
        // Stores a custom tag in the goal map under the caller's tag name. putGoalData repeats
        // these checks, so under a lock the method returns here before reaching it.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalData(tagName, tagValue);
    }

    /**
     * By-id form: the tag goes to the goal map of the page registered under pageId.
     */
    @JavascriptInterface
    static public void setGoalCustomMvtTagById(String pageId, String tagName, String tagValue) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataById(pageId, tagName, tagValue);
    }

    /**
     * Records a goal key such as GOAL_1 with a numeric amount. The Object overload of putGoalData
     * boxes the amount to a Double.
     */
    @JavascriptInterface
    static public void setGoal(String goalTagName, double amount) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG)
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setGoal  " + goalTagName + "/" + amount);
        putGoalData(goalTagName, amount);
    }

    /**
     * By-id goal amount. It does no logging, unlike setGoal.
     */
    @JavascriptInterface
    static public void setGoalById(String pageId, String goalTagName, double amount) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataById(pageId, goalTagName, amount);
    }

    /**
     * Only a true argument writes g30 with the value 1. false writes nothing and leaves any
     * earlier g30 value as it was.
     */
    @JavascriptInterface
    static public void setAcceptPushReceived(boolean accepted) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (accepted) {
            putGoalData("g30", Integer.valueOf(1));
        }
    }

    /**
     * By-id form with the same rule: only true writes g30.
     */
    @JavascriptInterface
    static public void setAcceptPushReceivedById(String pageId, boolean accepted) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (accepted) {
            putGoalDataById(pageId, "g30", Integer.valueOf(1));
        }
    }

    /**
     * Goal-level search keyword under ikwd, the same field name that setSearchKeyword uses on the
     * page and setOrderSearchKeyword uses in revenue.
     */
    @JavascriptInterface
    static public void setGoalSearchKeyword(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalData("ikwd", value);
    }

    /**
     * Goal-level product category under png.
     */
    @JavascriptInterface
    static public void setGoalProductCategory(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalData("png", value);
    }

    @JavascriptInterface
    static public void setGoalProductCategoryById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataById(pageId, "png", value);
    }

    /**
     * Stores the product code under pnc, even when it is null or empty. For a non-empty code, it
     * then asks SessionForWise.getExhibit for the values matching that one product and stores them
     * as the goal's exhibit array; a null or empty result leaves exhibit unset. Call this before
     * setGoalProductType, which writes only when pnc is present.
     */
    @JavascriptInterface
    static public void setGoalProduct(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalData("pnc", value);
        if (value == null || value.equals("")) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(value);
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putGoalDataArray("exhibit", valueArray);
        }
    }

    /**
     * By-id form: pnc and any derived exhibit array go to the page registered under pageId.
     */
    @JavascriptInterface
    static public void setGoalProductById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataById(pageId, "pnc", value);
        if (value == null || value.equals("")) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(value);
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putGoalDataArrayById(pageId, "exhibit", valueArray);
        }
    }

    /**
     * Goal-map counterpart of setContents. setOrderContents uses the same field name in revenue.
     */
    @JavascriptInterface
    static public void setGoalContents(String value) { // cp
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalData("cp", value);
    }

    /**
     * By-id goal contents.
     */
    @JavascriptInterface
    static public void setGoalContentsById(String pageId, String value) { // cp
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataById(pageId, "cp", value);
    }

    /**
     * Writes beforePage into the goal map. With logging on, the goal map is printed before and
     * after the write.
     */
    @JavascriptInterface
    static public void setGoalBeforePage(String value) { // beforePage
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setGoalBeforePage(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setGoalBeforePage(current)  " + getInstance().getCurrentPageMap().getGoalMap());
        }
        putGoalData("beforePage", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setGoalBeforePage(updated)  " + getInstance().getCurrentPageMap().getGoalMap());
        }
    }

    /**
     * Writes pi into the goal map, with logging of the request and the result when logging is on.
     */
    @JavascriptInterface
    static public void setGoalPageIdentity(String value) { // pi
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setGoalPageIdentity(request)  " + value);
        }
        putGoalData("pi", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setGoalPageIdentity(updated)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
    }

    /**
     * By-id goal page identity.
     */
    @JavascriptInterface
    static public void setGoalPageIdentityById(String pageId, String value) { // pi
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataById(pageId, "pi", value);
    }

    /**
     * Writes pncSubTp only when the goal map already has pnc, so it must come after setGoalProduct
     * or setGoalProductArray. Called first, its value is dropped without any log. Types 2 to 5
     * below follow the same rule, each with its own field name.
     */
    @JavascriptInterface
    static public void setGoalProductType(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalData("pncSubTp", value);
        }
    }

    @JavascriptInterface
    static public void setGoalProductType2(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalData("pncSubTp2", value);
        }
    }

    @JavascriptInterface
    static public void setGoalProductType3(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalData("pncSubTp3", value);
        }
    }

    @JavascriptInterface
    static public void setGoalProductType4(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalData("pncSubTp4", value);
        }
    }

    @JavascriptInterface
    static public void setGoalProductType5(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalData("pncSubTp5", value);
        }
    }

    /**
     * By-id form checks pnc on the goal map of the page registered under pageId. Only the first
     * subtype field has a by-id setter.
     */
    @JavascriptInterface
    static public void setGoalProductTypeById(String pageId, String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalDataById(pageId, "pnc")) {
            putGoalDataById(pageId, "pncSubTp", value);
        }
    }

    /**
     * Array of contents ids stored under the goal field cp.
     */
    @JavascriptInterface
    static public void setGoalContentsArray(String[] values) { // cp
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataArray("cp", values);
    }

    @JavascriptInterface
    static public void setGoalContentsArrayById(String pageId, String[] values) { // cp
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataArrayById(pageId, "cp", values);
    }

    /**
     * Array of category codes stored under the goal field png.
     */
    @JavascriptInterface
    static public void setGoalProductCategoryArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataArray("png", values);
    }

    @JavascriptInterface
    static public void setGoalProductCategoryArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataArrayById(pageId, "png", values);
    }

    /**
     * Array form. It stores all product codes under pnc; then, if the array is non-empty, it makes
     * a single getExhibit call with a list of all of them and stores any exhibit values found. For
     * example, two codes give one lookup with a two-element list, not two lookups.
     */
    @JavascriptInterface
    static public void setGoalProductArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataArray("pnc", values);
        if (values == null || values.length <= 0) {
            return;
        }
        // The ArrayList copy gives getExhibit a resizable list instead of the fixed-size view that
        // Arrays.asList returns.
        List<String> list = new ArrayList<String>(Arrays.asList(values));
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putGoalDataArray("exhibit", valueArray);
        }
    }

    /**
     * By-id array form. A null or empty array stops before the exhibit lookup, after pnc has
     * already been written.
     */
    @JavascriptInterface
    static public void setGoalProductArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putGoalDataArrayById(pageId, "pnc", values);
        if (values == null || values.length <= 0) {
            return;
        }
        List<String> list = new ArrayList<String>(Arrays.asList(values));
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putGoalDataArrayById(pageId, "exhibit", valueArray);
        }
    }

    /**
     * Array subtype setters: each writes only when the goal map already has pnc, with the same
     * ordering rule as the single-value setters.
     */
    @JavascriptInterface
    static public void setGoalProductTypeArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalDataArray("pncSubTp", values);
        }
    }

    @JavascriptInterface
    static public void setGoalProductTypeArray2(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalDataArray("pncSubTp2", values);
        }
    }

    @JavascriptInterface
    static public void setGoalProductTypeArray3(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalDataArray("pncSubTp3", values);
        }
    }

    @JavascriptInterface
    static public void setGoalProductTypeArray4(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalDataArray("pncSubTp4", values);
        }
    }

    @JavascriptInterface
    static public void setGoalProductTypeArray5(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalData("pnc")) {
            putGoalDataArray("pncSubTp5", values);
        }
    }

    /**
     * By-id array subtype, checking pnc on the page registered under pageId.
     */
    @JavascriptInterface
    static public void setGoalProductTypeArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsGoalDataById(pageId, "pnc")) {
            putGoalDataArrayById(pageId, "pncSubTp", values);
        }
    }


    /**
     * Stores the notification token as the session field pdtk directly on the tracker. It skips
     * the updateDocument call and the exception catch that putSessionData adds.
     */
    static public void setNotificationToken(String token) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().putSessionData("pdtk", token);
    }

    // --------- ORDER
    @JavascriptInterface
    static public String createNPaySequenceKey() {
        // Builds a key from the advtId field of the authorization data, an underscore, and the
        // current epoch milliseconds; for example, an id X at time 12345 gives X_12345. It returns
        // an empty string when the SDK is disabled or locked, when getAuthorizationSdkData returns
        // null, or when advtId is missing; the last two throw into the catch.
        if (FLAG_CONTEXT_STATUS) {
            return "";
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return "";
        }
        try {
            JSONObject object = getAuthorizationSdkData();
            StringBuilder builder = new StringBuilder(object.getString("advtId"));
            return builder.append("_").append(System.currentTimeMillis()).toString();
        } catch (Exception e) {
            
            return "";
        }
    }

    /**
     * Creates a payment key, stores it as the revenue field NPaymentId, flushes with
     * sendTransaction, then passes the key back to the page by running the caller's script text
     * followed by _wt_callback('key') in a WebView. A null callback throws after the send and is
     * only logged.
     */
    @JavascriptInterface
    static public void executeCallbackWithNPayKey(final String callback) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        try {
            String key = createNPaySequenceKey();
            setOrderNPaymentId(key);
            sendTransaction();

            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_NPAY", "callback is : " + callback.toString());
            }

            // The tracker's _webView is preferred. webViewMap is searched only when that is null,
            // and the first entry found, in the map's iteration order, is used.
            WebView currentWebView = getInstance()._webView;
            if (currentWebView == null) {

                Iterator<String> iterator = getInstance().webViewMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String target = iterator.next();
                    WebView webView = getInstance().webViewMap.get(target);
                    // Only views with JavaScript enabled are considered, because the callback is
                    // delivered as a javascript: URL.
                    if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
                        currentWebView = webView;
                        break;
                    }
                }
            }

            // The callback text is inserted as-is before the _wt_callback call. It must be a
            // complete sequence of statements, and _wt_callback must exist in the page once that
            // text has run, or the page-side script fails.
            final String evalScript = "javascript:(function(){ " + callback.toString() + " _wt_callback('" + key + "'); }())";

            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_NPAY", "evalScript is : " + evalScript);
            }

            // By the time this check runs, the key has already been stored and sendTransaction
            // called. A missing view only skips the script.
            if (currentWebView == null) {
                Log.w("DEBUG_CYVIRO_NPAY", "no web view available to run callback");
                return;
            }
            final WebView finalCurrentWebView = currentWebView;
            // WebView methods must be called on the view's UI thread, and JavaScript bridge calls
            // arrive on another thread, so loadUrl is posted to the view instead of being called
            // directly.
            currentWebView.post(new Runnable() {
                @Override
                public void run() {
                    finalCurrentWebView.loadUrl(evalScript);
                }
            });
        } catch (Exception e) {
            Log.w("DEBUG_CYVIRO_NPAY", "executeCallbackWithNPayKey error", e);
        }
    }

    /**
     * Writes contents into the revenue map under cp, logging the value when logging is on.
     */
    @JavascriptInterface
    static public void setOrderContents(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderContents : " + value);
        }
        putRevenueData("cp", value);
    }

    /**
     * By-id revenue contents.
     */
    @JavascriptInterface
    static public void setOrderContentsById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "cp", value);
    }

    /**
     * Revenue-side form of setGoalProduct. pnc is always written. A non-empty code also gets an
     * exhibit lookup, and any values found are stored as a revenue array.
     */
    @JavascriptInterface
    static public void setOrderProduct(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderProduct : " + value);
        }
        putRevenueData("pnc", value);
        if (value == null || value.equals("")) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(value);
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putRevenueDataArray("exhibit", valueArray);
        }
    }

    /**
     * By-id revenue product, with the same exhibit lookup against the page registered under
     * pageId.
     */
    @JavascriptInterface
    static public void setOrderProductById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "pnc", value);
        if (value == null || value.equals("")) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(value);
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putRevenueDataArrayById(pageId, "exhibit", valueArray);
        }
    }

    /**
     * Order amount as a double under amt, boxed by the Object overload.
     */
    @JavascriptInterface
    static public void setOrderAmount(double value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderAmount : " + value);
        }
        putRevenueData("amt", value);
    }

    /**
     * By-id order amount. It takes an int.
     */
    @JavascriptInterface
    static public void setOrderAmountById(String pageId, int value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "amt", value);
    }

    /**
     * Order quantity under ea.
     */
    @JavascriptInterface
    static public void setOrderQuantity(int value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderQuantity : " + value);
        }
        putRevenueData("ea", value);
    }

    /**
     * By-id order quantity.
     */
    @JavascriptInterface
    static public void setOrderQuantityById(String pageId, int value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "ea", value);
    }

    /**
     * By-id order number under ordNo.
     */
    @JavascriptInterface
    static public void setOrderNoById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "ordNo", value);
    }

    /**
     * By-id payment id under NPaymentId.
     */
    @JavascriptInterface
    static public void setOrderNPaymentIdById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "NPaymentId", value);
    }

    /**
     * Writes beforePage into the revenue map. With logging on, the page map's full data string is
     * printed before and after.
     */
    @JavascriptInterface
    static public void setOrderBeforePage(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setOrderBeforePage(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setOrderBeforePage(current)  " + getInstance().getCurrentPageMap().getDataString());
        }
        putRevenueData("beforePage", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setOrderBeforePage(updated)  " + getInstance().getCurrentPageMap().getDataString());
        }
    }

    /**
     * Order date stored as the given string under odt. Its format is not checked here.
     */
    @JavascriptInterface
    static public void setOrderDate(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueData("odt", value);
    }

    /**
     * Writes pncSubTp to revenue only when the revenue map already has pnc, so it must come after
     * setOrderProduct or setOrderProductArray. Types 2 to 5 follow the same rule.
     */
    @JavascriptInterface
    static public void setOrderProductType(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueData("pncSubTp", value);
        }
    }

    @JavascriptInterface
    static public void setOrderProductType2(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueData("pncSubTp2", value);
        }
    }

    @JavascriptInterface
    static public void setOrderProductType3(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueData("pncSubTp3", value);
        }
    }

    @JavascriptInterface
    static public void setOrderProductType4(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueData("pncSubTp4", value);
        }
    }

    @JavascriptInterface
    static public void setOrderProductType5(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueData("pncSubTp5", value);
        }
    }

    /**
     * By-id revenue subtype, checking pnc on the page registered under pageId.
     */
    @JavascriptInterface
    static public void setOrderProductTypeById(String pageId, String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueDataById(pageId, "pnc")) {
            putRevenueDataById(pageId, "pncSubTp", value);
        }
    }

    /**
     * Revenue-level search keyword under ikwd.
     */
    @JavascriptInterface
    static public void setOrderSearchKeyword(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueData("ikwd", value);
    }

    /**
     * Revenue-level product category under png.
     */
    @JavascriptInterface
    static public void setOrderProductCategory(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueData("png", value);
    }

    /**
     * By-id revenue category.
     */
    @JavascriptInterface
    static public void setOrderProductCategoryById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, "png", value);
    }

    /**
     * Order number under ordNo, logged when logging is on.
     */
    @JavascriptInterface
    static public void setOrderNo(String orderNo) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderNo : " + orderNo);
        }
        putRevenueData("ordNo", orderNo);
    }

    /**
     * Stores the payment id under NPaymentId. executeCallbackWithNPayKey uses this to record the
     * key it generates.
     */
    @JavascriptInterface
    static public void setOrderNPaymentId(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderNPaymentId: " + value);
        }
        putRevenueData("NPaymentId", value);
    }

    /**
     * Stores a revenue field under a key chosen by the caller; the double is boxed by the Object
     * overload.
     */
    @JavascriptInterface
    static public void setOrderConversionData(String key, double value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderConversionData(" + key + ") : " + value);
        }
        putRevenueData(key, value);
    }

    /**
     * Note the argument order: key comes before pageId here, unlike most other by-id methods.
     */
    @JavascriptInterface
    static public void setOrderConversionDataById(String key, String pageId, double value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, key, value);
    }

    /**
     * Custom tag in the revenue map, with the caller's name as the key.
     */
    @JavascriptInterface
    static public void setOrderCustomMvtTag(String tagName, String tagValue) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueData(tagName, tagValue);
    }

    /**
     * By-id revenue custom tag.
     */
    @JavascriptInterface
    static public void setOrderCustomMvtTagById(String pageId, String tagName, String tagValue) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataById(pageId, tagName, tagValue);
    }

    /**
     * Logs each element when logging is on, then stores the whole array under cp. values must not
     * be null, because the for-each loop reads it before anything is stored.
     */
    @JavascriptInterface
    static public void setOrderContentsArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        final String key = "cp";
        for (String value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderContentsArray : " + value);
            }
        }
        putRevenueDataArray(key, values);
    }

    /**
     * By-id contents array.
     */
    @JavascriptInterface
    static public void setOrderContentsArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArrayById(pageId, "cp", values);
    }

    /**
     * Array form for order products. values must not be null. A non-empty array also gets one
     * exhibit lookup with all the codes, and any values found are stored as the revenue exhibit
     * array.
     */
    @JavascriptInterface
    static public void setOrderProductArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        for (String value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderProductArray : " + value);
            }
        }
        putRevenueDataArray("pnc", values);

        if (values.length > 0) {
            List<String> list = new ArrayList<String>(Arrays.asList(values));
            String[] valueArray = SessionForWise.getInstance().getExhibit(list);
            if (valueArray != null && valueArray.length > 0) {
                putRevenueDataArray("exhibit", valueArray);
            }
        }
    }

    /**
     * By-id product array. Unlike the current-page form, it checks for null before the exhibit
     * lookup, after pnc has been written.
     */
    @JavascriptInterface
    static public void setOrderProductArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArrayById(pageId, "pnc", values);
        if (values == null || values.length <= 0) {
            return;
        }
        List<String> list = new ArrayList<String>(Arrays.asList(values));
        String[] valueArray = SessionForWise.getInstance().getExhibit(list);
        if (valueArray != null && valueArray.length > 0) {
            putRevenueDataArrayById(pageId, "exhibit", valueArray);
        }
    }

    /**
     * Conversion values stored as a double array under a key chosen by the caller. values must not
     * be null.
     */
    @JavascriptInterface
    static public void setOrderConversionDataArray(String key, double[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        for (double value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderConversionDataArray(" + key + ") : " + value);
            }
        }
        putRevenueDataArray(key, values);
    }

    /**
     * key comes before pageId here too. This by-id form takes int values.
     */
    @JavascriptInterface
    static public void setOrderConversionDataArrayById(String key, String pageId, int[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArrayById(pageId, key, values);
    }

    /**
     * Order amounts as a double array under amt. The by-id form below takes ints.
     */
    @JavascriptInterface
    static public void setOrderAmountArray(double[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        final String key = "amt";
        for (double value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderAmountArray : " + value);
            }
        }
        putRevenueDataArray(key, values);
    }

    @JavascriptInterface
    static public void setOrderAmountArrayById(String pageId, int[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArrayById(pageId, "amt", values);
    }

    /**
     * Order quantities as an int array under ea.
     */
    @JavascriptInterface
    static public void setOrderQuantityArray(int[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        final String key = "ea";
        for (int value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderQuantityArray : " + value);
            }
        }
        putRevenueDataArray(key, values);
    }

    @JavascriptInterface
    static public void setOrderQuantityArrayById(String pageId, int[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArrayById(pageId, "ea", values);
    }

    /**
     * Order categories as an array under png.
     */
    @JavascriptInterface
    static public void setOrderProductCategoryArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArray("png", values);
    }

    @JavascriptInterface
    static public void setOrderProductCategoryArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putRevenueDataArrayById(pageId, "png", values);
    }

    /**
     * Search keywords as an array under ikwd. values must not be null.
     */
    @JavascriptInterface
    static public void setOrderSearchKeywordArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        final String key = "ikwd";
        for (String value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderSearchKeywordArray : " + value);
            }
        }
        putRevenueDataArray(key, values);
    }

    /**
     * Repeats one date count times and stores the result under odt. For example, date "D" with
     * count 3 stores ["D", "D", "D"]. A count of zero or less stores nothing.
     */
    @JavascriptInterface
    static public void setOrderDateArray(String date, int count) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        final String key = "odt";
        if (count > 0) {
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                values[i] = date;
            }
            putRevenueDataArray(key, values);
        }
    }

    /**
     * Subtype arrays for revenue. Each writes only when the revenue map already has pnc.
     */
    @JavascriptInterface
    static public void setOrderProductTypeArray(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueDataArray("pncSubTp", values);
        }
    }

    @JavascriptInterface
    static public void setOrderProductTypeArray2(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueDataArray("pncSubTp2", values);
        }
    }

    @JavascriptInterface
    static public void setOrderProductTypeArray3(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueDataArray("pncSubTp3", values);
        }
    }

    @JavascriptInterface
    static public void setOrderProductTypeArray4(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueDataArray("pncSubTp4", values);
        }
    }

    @JavascriptInterface
    static public void setOrderProductTypeArray5(String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueData("pnc")) {
            putRevenueDataArray("pncSubTp5", values);
        }
    }

    /**
     * By-id revenue subtype array, checking pnc on the page registered under pageId.
     */
    @JavascriptInterface
    static public void setOrderProductTypeArrayById(String pageId, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsRevenueDataById(pageId, "pnc")) {
            putRevenueDataArrayById(pageId, "pncSubTp", values);
        }
    }

    // ---------------------------
    // Common
    // ---------------------------

    @JavascriptInterface
    public static void setInternalEventWithTime(String eventName, int splitSec) {
        // Passes an internal event name and a split interval in seconds to the tracker's
        // setInternalEvent. setInternalEvent below passes 0.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setInnerEvent  " + eventName);

        }
        getInstance().setInternalEvent(eventName, splitSec);
    }

    /**
     * Checks only the disabled flag itself. The lock check happens in setInternalEventWithTime.
     */
    @JavascriptInterface
    public static void setInternalEvent(String eventName) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        setInternalEventWithTime(eventName, 0);
    }

    /**
     * Maps a known attribute name to the session key with the same spelling: userId, uvp1 to
     * uvp50, memLvl and memCd, 53 names in all. Any other name is ignored without a log. tagName
     * must not be null, because a switch on a null String throws NullPointerException. Each case
     * goes through putSessionData.
     */
    @JavascriptInterface
    static public void setUserAttribute(String tagName, String tagValue) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        switch (tagName) {
            case USER_ID:
                putSessionData("userId", tagValue);
                break;
            case USER_ATTRIBUTE_1:
                putSessionData("uvp1", tagValue);
                break;
            case USER_ATTRIBUTE_2:
                putSessionData("uvp2", tagValue);
                break;
            case USER_ATTRIBUTE_3:
                putSessionData("uvp3", tagValue);
                break;
            case USER_ATTRIBUTE_4:
                putSessionData("uvp4", tagValue);
                break;
            case USER_ATTRIBUTE_5:
                putSessionData("uvp5", tagValue);
                break;
            // uvp6 through uvp50 have no constants and are matched as literals.
            case "uvp6":
                putSessionData("uvp6", tagValue);
                break;
            case "uvp7":
                putSessionData("uvp7", tagValue);
                break;
            case "uvp8":
                putSessionData("uvp8", tagValue);
                break;
            case "uvp9":
                putSessionData("uvp9", tagValue);
                break;
            case "uvp10":
                putSessionData("uvp10", tagValue);
                break;
            case "uvp11":
                putSessionData("uvp11", tagValue);
                break;
            case "uvp12":
                putSessionData("uvp12", tagValue);
                break;
            case "uvp13":
                putSessionData("uvp13", tagValue);
                break;
            case "uvp14":
                putSessionData("uvp14", tagValue);
                break;
            case "uvp15":
                putSessionData("uvp15", tagValue);
                break;
            case "uvp16":
                putSessionData("uvp16", tagValue);
                break;
            case "uvp17":
                putSessionData("uvp17", tagValue);
                break;
            case "uvp18":
                putSessionData("uvp18", tagValue);
                break;
            case "uvp19":
                putSessionData("uvp19", tagValue);
                break;
            case "uvp20":
                putSessionData("uvp20", tagValue);
                break;
            case "uvp21":
                putSessionData("uvp21", tagValue);
                break;
            case "uvp22":
                putSessionData("uvp22", tagValue);
                break;
            case "uvp23":
                putSessionData("uvp23", tagValue);
                break;
            case "uvp24":
                putSessionData("uvp24", tagValue);
                break;
            case "uvp25":
                putSessionData("uvp25", tagValue);
                break;
            case "uvp26":
                putSessionData("uvp26", tagValue);
                break;
            case "uvp27":
                putSessionData("uvp27", tagValue);
                break;
            case "uvp28":
                putSessionData("uvp28", tagValue);
                break;
            case "uvp29":
                putSessionData("uvp29", tagValue);
                break;
            case "uvp30":
                putSessionData("uvp30", tagValue);
                break;
            case "uvp31":
                putSessionData("uvp31", tagValue);
                break;
            case "uvp32":
                putSessionData("uvp32", tagValue);
                break;
            case "uvp33":
                putSessionData("uvp33", tagValue);
                break;
            case "uvp34":
                putSessionData("uvp34", tagValue);
                break;
            case "uvp35":
                putSessionData("uvp35", tagValue);
                break;
            case "uvp36":
                putSessionData("uvp36", tagValue);
                break;
            case "uvp37":
                putSessionData("uvp37", tagValue);
                break;
            case "uvp38":
                putSessionData("uvp38", tagValue);
                break;
            case "uvp39":
                putSessionData("uvp39", tagValue);
                break;
            case "uvp40":
                putSessionData("uvp40", tagValue);
                break;
            case "uvp41":
                putSessionData("uvp41", tagValue);
                break;
            case "uvp42":
                putSessionData("uvp42", tagValue);
                break;
            case "uvp43":
                putSessionData("uvp43", tagValue);
                break;
            case "uvp44":
                putSessionData("uvp44", tagValue);
                break;
            case "uvp45":
                putSessionData("uvp45", tagValue);
                break;
            case "uvp46":
                putSessionData("uvp46", tagValue);
                break;
            case "uvp47":
                putSessionData("uvp47", tagValue);
                break;
            case "uvp48":
                putSessionData("uvp48", tagValue);
                break;
            case "uvp49":
                putSessionData("uvp49", tagValue);
                break;
            case "uvp50":
                putSessionData("uvp50", tagValue);
                break;
            // USER_ATTRIBUTE_6 and USER_ATTRIBUTE_7 hold these same two strings, so they land in
            // these cases.
            case MEMBER_LEVEL:
                putSessionData("memLvl", tagValue);
                break;
            case MEMBER_CODE:
                putSessionData("memCd", tagValue);
                break;
            default:
                break;
        }
    }

    /**
     * Page-level cp field, logged with the current page path when logging is on. trkContents pairs
     * it with an immediate sendTransaction.
     */
    @JavascriptInterface
    static public void setContents(String value) { // cp
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setContents  " + value);
        }
        putPageData("cp", value);
    }

    /**
     * By-id page contents.
     */
    @JavascriptInterface
    static public void setContentsById(String pageId, String value) { // cp
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, "cp", value);
    }

    /**
     * Page-level custom tag with the caller's name as the field key.
     */
    @JavascriptInterface
    static public void setCustomMvtTag(String tagName, String tagValue) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setCustomMvtTag  " + tagName + "/" + tagValue);
        }
        putPageData(tagName, tagValue);
    }

    /**
     * By-id page custom tag.
     */
    @JavascriptInterface
    static public void setCustomMvtTagById(String pageId, String tagName, String tagValue) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, tagName, tagValue);
    }

    /**
     * Writes to the revenue map, not to the page. values must not be null, because the logging
     * loop reads it first.
     */
    @JavascriptInterface
    static public void setOrderCustomMvtTagArray(String tagName, String[] values) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        for (String value : values) {
            if (FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderCustomMvtTagArray : " + value);
            }
        }
        putRevenueDataArray(tagName, values);
    }

    /**
     * Page-level search keyword under ikwd.
     */
    @JavascriptInterface
    static public void setSearchKeyword(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setSearchKeyword  " + "ikwd" + "/" + value);
        }
        putPageData("ikwd", value);
    }

    /**
     * By-id page search keyword.
     */
    @JavascriptInterface
    static public void setSearchKeywordById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, "ikwd", value);
    }

    /**
     * Keyword category under ikwdGrp.
     */
    @JavascriptInterface
    static public void setSearchKeywordCategory(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageData("ikwdGrp", value);
    }

    /**
     * By-id keyword category.
     */
    @JavascriptInterface
    static public void setSearchKeywordCategoryById(String pageId, String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, "ikwdGrp", value);
    }

    /**
     * Result count under ikwdRs, boxed to Integer by the Object overload of putPageData.
     */
    @JavascriptInterface
    static public void setSearchKeywordResult(int value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageData("ikwdRs", value);
    }

    /**
     * By-id result count.
     */
    @JavascriptInterface
    static public void setSearchKeywordResultById(String pageId, int value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, "ikwdRs", value);
    }

    // pnc
    static public void setProduct(String productId) {
        // Shorthand that stores the product code with an empty name.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        setProduct(productId, "");
    }

    // pnc + pnc_nm
    @JavascriptInterface
    static public void setProduct(String productId, String productNm) {
        // A null name, or the text undefined in any letter case, becomes an empty string before it
        // is stored; the code itself is stored as given. pnc and pncNm are written together, so a
        // second call replaces the name as well.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setProduct  " + productId + "/" + productNm);
        }
        if (productNm == null) {
            productNm = "";
        }

        if (productNm.equalsIgnoreCase("undefined")) {
            productNm = "";
        }
        putPageData("pnc", productId);
        putPageData("pncNm", productNm);
    }

    /**
     * By-id shorthand with an empty name.
     */
    static public void setProductById(String pageId, String productId) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        setProductById(pageId, productId, "");
    }

    @JavascriptInterface
    static public void setProductById(String pageId, String productId, String productNm) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (productNm == null) {
            productNm = "";
        }

        if (productNm.equalsIgnoreCase("undefined")) {
            productNm = "";
        }
        putPageDataById(pageId, "pnc", productId);
        putPageDataById(pageId, "pncNm", productNm);
    }

    /**
     * Page subtype: written only when the current page already has pnc, so setProduct must come
     * first. Types 2 to 5 follow the same rule.
     */
    @JavascriptInterface
    static public void setProductType(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsPageData("pnc")) {
            putPageData("pncSubTp", value);
        }
    }

    @JavascriptInterface
    static public void setProductType2(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsPageData("pnc")) {
            putPageData("pncSubTp2", value);
        }
    }

    @JavascriptInterface
    static public void setProductType3(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsPageData("pnc")) {
            putPageData("pncSubTp3", value);
        }
    }

    @JavascriptInterface
    static public void setProductType4(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsPageData("pnc")) {
            putPageData("pncSubTp4", value);
        }
    }

    @JavascriptInterface
    static public void setProductType5(String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsPageData("pnc")) {
            putPageData("pncSubTp5", value);
        }
    }

    /**
     * By-id page subtype, checking pnc on the page registered under pageId.
     */
    @JavascriptInterface
    static public void setProductTypeById(String pageId, String value) { // + pnc
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (containsPageDataById(pageId, "pnc")) {
            putPageDataById(pageId, "pncSubTp", value);
        }
    }

    // png
    static public void setProductCategory(String productId) {
        // Category shorthand. The parameter named productId carries the category code.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        setProductCategory(productId, "");
    }

    // png + pngnm
    @JavascriptInterface
    static public void setProductCategory(String productId, String productNm) {
        // Stores png and pngNm with the same null and undefined handling for the name as
        // setProduct.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setProductCategory  " + productId + "/" + productNm);
        }
        if (productNm == null) {
            productNm = "";
        }
        if (productNm.equalsIgnoreCase("undefined")) {
            productNm = "";
        }
        putPageData("png", productId);
        putPageData("pngNm", productNm);
    }

    /**
     * By-id category shorthand with an empty name.
     */
    static public void setProductCategoryById(String pageId, String productId) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        setProductCategoryById(pageId, productId, "");
    }

    @JavascriptInterface
    static public void setProductCategoryById(String pageId, String productId, String productNm) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (productNm == null) {
            productNm = "";
        }
        if (productNm.equalsIgnoreCase("undefined")) {
            productNm = "";
        }
        putPageDataById(pageId, "png", productId);
        putPageDataById(pageId, "pngNm", productNm);
    }

    /**
     * Page-level beforePage. With logging on, the page data map is printed before and after the
     * write.
     */
    @JavascriptInterface
    static public void setBeforePage(String value) { // beforePage
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setBeforePage(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setBeforePage(current)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        putPageData("beforePage", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setBeforePage(updated)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
    }

    /**
     * Page-level exhibit stored as the single string given. The goal and revenue exhibit fields,
     * by contrast, are arrays derived from product codes.
     */
    @JavascriptInterface
    static public void setExhibit(String value) { // exhibit
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setExhibit(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setExhibit(current)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        putPageData("exhibit", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setExhibit(updated)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
    }

    /**
     * Page-level pi. trkPageIdentity calls this and then flushes at once.
     */
    @JavascriptInterface
    static public void setPageIdentity(String value) { // pi
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageIdentity(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageIdentity(current)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        putPageData("pi", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageIdentity(updated)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
    }

    /**
     * By-id page identity.
     */
    @JavascriptInterface
    static public void setPageIdentityById(String pageId, String value) { // pi
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, "pi", value);
    }

    /**
     * Page URL under webViewUrl, with logging before and after.
     */
    @JavascriptInterface
    static public void setPageUrl(String value) { // webViewUrl
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageUrl(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageUrl(current)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        putPageData("webViewUrl", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageUrl(updated)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
    }

    /**
     * Page load time under pageLoadTime as a boxed long. Its unit is not checked here.
     */
    @JavascriptInterface
    static public void setPageLoadTime(long value) { // pageLoadTime
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageLoadTime(request)  " + value);
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageLoadTime(current)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
        putPageData("pageLoadTime", value);
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setPageLoadTime(updated)  " + getInstance().getCurrentPageMap().getPageDataMap());
        }
    }

    /**
     * By-id page URL.
     */
    @JavascriptInterface
    static public void setPageUrlById(String pageId, String value) { // webViewUrl
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putPageDataById(pageId, "webViewUrl", value);
    }

    // maps a payment type and option pair to a fixed goal
    @JavascriptInterface
    static public void setPaymentTypeForOllehTv(String paymentType, String paymentOption) {
        // Only the disabled flag is checked here; setGoal applies the lock check for each matched
        // pair. A null type or option counts as an empty string. For example, type HP with no
        // option sets g11 to 1.0, and HP with option TP sets g17. NP matches only with TP, which
        // gives g16. Any other pair sets nothing.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (paymentType == null) {
            paymentType = "";
        }
        try {
            if (paymentOption == null) {
                paymentOption = "";
            }
            if (paymentType.equals("HP") && paymentOption.equals("")) {
                setGoal("g11", 1.0);
            } else if (paymentType.equals("SA") && paymentOption.equals("")) {
                setGoal("g12", 1.0);
            } else if (paymentType.equals("DP") && paymentOption.equals("")) {
                setGoal("g13", 1.0);
            } else if (paymentType.equals("CD") && paymentOption.equals("")) {
                setGoal("g14", 1.0);
            } else if (paymentType.equals("NC") && paymentOption.equals("")) {
                setGoal("g15", 1.0);
            } else if (paymentType.equals("NP") && paymentOption.equals("TP")) {
                setGoal("g16", 1.0);
            } else if (paymentType.equals("HP") && paymentOption.equals("TP")) {
                setGoal("g17", 1.0);
            } else if (paymentType.equals("SA") && paymentOption.equals("TP")) {
                setGoal("g18", 1.0);
            } else if (paymentType.equals("DP") && paymentOption.equals("TP")) {
                setGoal("g19", 1.0);
            } else if (paymentType.equals("CD") && paymentOption.equals("TP")) {
                setGoal("g20", 1.0);
            }
        } catch (Exception e) {
        }
    }

    // -------------------------------------------
    // session site
    // -------------------------------------------

    @JavascriptInterface
    static public void setGender(String gender) {
        // Stores the gender code under the session key sex, with no check against the GENDER_*
        // values.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putSessionData("sex", gender);
    }

    @JavascriptInterface
    static public void setAge(String age) {
        // Stores the age code under the session key age, with no check against the AGE_* values.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putSessionData("age", age);
    }

    // mbr
    @JavascriptInterface
    static public void setMember(String value) {
        // Stores the value under the session key mbr, with no check against MEMBER or NON_MEMBER.
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putSessionData("mbr", value);
    }

    /**
     * Reports the tracker's init flag with no guard, so it answers even when the SDK is disabled.
     */
    public static boolean checkCyviroSDKInitState() {
        return getInstance().getFlagInit();
    }

    /**
     * The session getters check only the disabled flag, so they still read while locked.
     */
    @JavascriptInterface
    static public String getGender() {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        return getInstance().getSessionStringData("sex");
    }

    @JavascriptInterface
    static public String getAge() {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        return getInstance().getSessionStringData("age");
    }

    @JavascriptInterface
    static public String getMember() {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        return getInstance().getSessionStringData("mbr");
    }

    /**
     * Returns null when the SDK is disabled or when the tracker call throws; in the second case
     * the exception is printed. createNPaySequenceKey reads advtId from this result.
     */
    static public JSONObject getAuthorizationSdkData() {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        JSONObject object = null;
        try {
            object = getInstance().getAuthorizationSdkData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Forwards to the tracker's matching getter. Returns null when the SDK is disabled.
     */
    static public String getFacebookIdMeta() {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        return getInstance().getFacebookIdMeta();
    }

    /**
     * Service language stored under the session key service_lang.
     */
    @JavascriptInterface
    static public void setServiceLanguage(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        putSessionData("service_lang", value);
    }

    /**
     * Stores the value as the mat_medium marketing parameter through putAdMarketingParam, not
     * putSessionData, then calls updateDocument. setAdChannel, setAdKeyword and setAdCampaign do
     * the same for mat_source, mat_kwd and mat_campaign.
     */
    @JavascriptInterface
    static public void setAdType(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdType" + " code::" + value);
        }
        getInstance().putAdMarketingParam("mat_medium", value);
        getInstance().updateDocument();
    }

    /**
     * Period variant: passes ValidateDay as the extra validity argument of putAdMarketingParam.
     * The other Period setters do the same for their own keys.
     */
    @JavascriptInterface
    static public void setAdTypePeriod(String value, int ValidateDay) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdTypePeriod" + " code::" + value + " / period::" + ValidateDay);
        }
        getInstance().putAdMarketingParam("mat_medium", value, ValidateDay);
        getInstance().updateDocument();
    }

    @JavascriptInterface
    static public void setAdChannel(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdChannel" + " code::" + value);
        }
        getInstance().putAdMarketingParam("mat_source", value);
        getInstance().updateDocument();
    }

    @JavascriptInterface
    static public void setAdChannelPeriod(String value, int ValidateDay) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdChannelPeriod" + " code::" + value + " / period::" + ValidateDay);
        }
        getInstance().putAdMarketingParam("mat_source", value, ValidateDay);
        getInstance().updateDocument();
    }

    @JavascriptInterface
    static public void setAdKeyword(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdKeyword" + " code::" + value);
        }
        getInstance().putAdMarketingParam("mat_kwd", value);
        getInstance().updateDocument();
    }

    @JavascriptInterface
    static public void setAdKeywordPeriod(String value, int ValidateDay) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdKeywordPeriod" + " code::" + value + " / period::" + ValidateDay);
        }
        getInstance().putAdMarketingParam("mat_kwd", value, ValidateDay);
        getInstance().updateDocument();
    }

    @JavascriptInterface
    static public void setAdCampaign(String value) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdCampaign" + " code::" + value);
        }
        getInstance().putAdMarketingParam("mat_campaign", value);
        getInstance().updateDocument();
    }

    @JavascriptInterface
    static public void setAdCampaignPeriod(String value, int ValidateDay) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdCampaignPeriod" + " code::" + value + " / period::" + ValidateDay);
        }
        getInstance().putAdMarketingParam("mat_campaign", value, ValidateDay);
        getInstance().updateDocument();
    }


    /**
     * Forwards the start of a WebView load to the tracker.
     */
    static public void setStartWebViewLoad() {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().setStartWebViewLoad();
    }

    /**
     * Static pass-through to BSTracker with no guard.
     */
    public static void setFacebookReferrerData(Context context, Bundle bundle) {
        BSTracker.setFacebookReferrerData(context, bundle);
    }

    /**
     * Stores the key as given, with no check and no guard. The log line appears only if logging
     * was already on.
     */
    static public void setCyviroAppkey(String appKey) {
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_APPKEY", "setCyviRoAppKey is called.");
        }
        CYVIRO_APPKEY = appKey;
    }

    /**
     * Sets logging to the given value and marks CYVIRO_DEBUG_VALUE, so a later manifest read no
     * longer applies CyviRoLogState. For example, setCyviroDebugMode(false) before init keeps
     * logging off even if the manifest says true. Without this call, the manifest can only switch
     * logging on.
     */
    static public void setCyviroDebugMode(boolean debugMode) {
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_DEBUGMODE", "setCyviroDebugMode is called.");
        }
        FLAG_OF_PRINT_LOG = debugMode;
        CYVIRO_DEBUG_VALUE = true;
    }

    /**
     * Asks the tracker to send the goal data at once.
     */
    @JavascriptInterface
    static public void sendGoalData() {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " sendGoalData  ");
        }
        getInstance().sendGoalDataImmediately();
    }

    /**
     * Logs, then hands off to sendImmediatelyClickData and discards the page map it returns.
     */
    @JavascriptInterface
    static public void sendClickData(String type, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setClickData  " + type + "/" + data);
        }
        sendImmediatelyClickData(type, data);
    }

    /**
     * Builds a click JSON with ckTp and ckData and sends it at once. A null type or null data
     * leaves that key out, because JSONObject.put with null removes it. Returns the current page
     * map, or null on error.
     */
    @JavascriptInterface
    static public BSMap sendImmediatelyClickData(String type, String data) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("ckTp", type);
            obj.put("ckData", data);
            getInstance().sendClickDataImmediately(obj);
            return getInstance().getCurrentPageMap();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the caller's JSON text and sends it unchanged. Malformed text throws a JSONException
     * that the empty catch drops, so nothing is sent and nothing is logged.
     */
    @JavascriptInterface
    static public void sendJsonClickData(String jsonData) {

        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", getInstance().getCurrentPagePath() + " setClickJsonData :: " + jsonData);
        }
        try {
            getInstance().sendClickDataImmediately(new JSONObject(jsonData));
        } catch (Exception e) {
        }
    }

    /**
     * Sets contents and flushes in one call. Returns true without sending when the SDK is disabled
     * or locked.
     */
    public static boolean trkContents(String contents) {
        if (FLAG_CONTEXT_STATUS) {
            return true;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return true;
        }
        setContents(contents);
        return getInstance().sendTransaction(true);
    }

    /**
     * Same as trkContents, but with the pi field.
     */
    public static boolean trkPageIdentity(String pageIdentity) {
        if (FLAG_CONTEXT_STATUS) {
            return true;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return true;
        }
        setPageIdentity(pageIdentity);
        return getInstance().sendTransaction(true);
    }

    /**
     * Looks up one key in the tracker's latest session referrer table. It returns null when the
     * SDK is disabled. It returns an empty string when locked, when the table is null or lacks the
     * key, or when anything throws, including a value that is not a String and fails the cast.
     */
    public static String getLastestSessionReferrer(String key) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return "";
        }
        try {
            String value = "";
            Map<String, Object> latestSessionTable = getInstance().getLastestSessionReferrer();
            if (latestSessionTable != null && latestSessionTable.containsKey(key)) {
                value = (String) latestSessionTable.get(key);
            }
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Marks the goal map, the revenue map, or both with useLastIkwd = 1, chosen by goalList after
     * toUpperCase, so "goal", "Revenue" and "ALL" all match. Any other text does nothing. goalList
     * must not be null.
     */
    @JavascriptInterface
    static public void useIkwdWithConversion(String goalList) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useIkwdWithConversion(" + goalList + ") ");
        }

        if (goalList.toUpperCase().equals("GOAL")) {
            putGoalData("useLastIkwd", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("REVENUE")) {
            putRevenueData("useLastIkwd", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("ALL")) {
            putGoalData("useLastIkwd", Integer.valueOf(1));
            putRevenueData("useLastIkwd", Integer.valueOf(1));
        }
    }

    /**
     * Same selection as useIkwdWithConversion, for the useLastMvt1 field.
     */
    @JavascriptInterface
    static public void useMvt1WithConversion(String goalList) {

        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useMvt1WithConversion(" + goalList + ") ");
        }

        if (goalList.toUpperCase().equals("GOAL")) {
            putGoalData("useLastMvt1", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("REVENUE")) {
            putRevenueData("useLastMvt1", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("ALL")) {
            putGoalData("useLastMvt1", Integer.valueOf(1));
            putRevenueData("useLastMvt1", Integer.valueOf(1));
        }
    }

    /**
     * Same selection. The field key here is spelled useLastMVt2, with a capital V, and map keys
     * are matched exactly.
     */
    @JavascriptInterface
    static public void useMvt2WithConversion(String goalList) {

        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useMvt2WithConversion(" + goalList + ") ");
        }

        if (goalList.toUpperCase().equals("GOAL")) {
            putGoalData("useLastMVt2", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("REVENUE")) {
            putRevenueData("useLastMVt2", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("ALL")) {
            putGoalData("useLastMVt2", Integer.valueOf(1));
            putRevenueData("useLastMVt2", Integer.valueOf(1));
        }
    }

    /**
     * Same selection, for the useLastMvt3 field.
     */
    @JavascriptInterface
    static public void useMvt3WithConversion(String goalList) {

        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        if (FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useMvt3WithConversion(" + goalList + ") ");
        }

        if (goalList.toUpperCase().equals("GOAL")) {
            putGoalData("useLastMvt3", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("REVENUE")) {
            putRevenueData("useLastMvt3", Integer.valueOf(1));
        } else if (goalList.toUpperCase().equals("ALL")) {
            putGoalData("useLastMvt3", Integer.valueOf(1));
            putRevenueData("useLastMvt3", Integer.valueOf(1));
        }
    }

    /**
     * Passes the time to the tracker's extensionOfSessionTime. Only the disabled flag is checked,
     * and the unit is whatever that method expects.
     */
    @JavascriptInterface
    static public void extensionOfSessionTime(long time) {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        getInstance().extensionOfSessionTime(time);
    }

    /**
     * Asks the tracker to start a new session.
     */
    @JavascriptInterface
    static public void createNewSession() {
        if (FLAG_CONTEXT_STATUS) {
            return;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return;
        }
        getInstance().createNewSession();
    }

    /**
     * No guards at all. Any exception is printed and not rethrown.
     */
    static public void applyLaunchingSourceDataWithUnknownDevice() {
        try {
            getInstance().applyLaunchingSourceDataWithUnknownDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs even when the SDK is disabled or locked. It logs the code, creates the shared
     * InsightService on first use, and passes the code to processingInstallReferrerTask with a
     * null first argument. An empty or null code is logged as such but still forwarded.
     */
    @JavascriptInterface
    static public void putInstallReferrer(String code) {
        try {
            Log.i("[Cyviro]", "<CyviroCore> put install referrer call");
            if (TextUtils.isEmpty(code)) {
                Log.i("[Cyviro]", "<CyviroCore> referrer is null or empty");
            } else {
                Log.i("[Cyviro]", "<CyviroCore> referrer : " + code);
            }
            if (_cyviroService != null) {
                _cyviroService.processingInstallReferrerTask(null, code);
            } else {
                _cyviroService = new InsightService();
                _cyviroService.processingInstallReferrerTask(null, code);
            }
        } catch (Exception e) {
            Log.i("[Cyviro]", "put install referrer error ", e);
        }
    }

    /**
     * Logs details about the tracker and its page map, then writes the referrer code through the
     * current page map's putSessionReferrer and returns what that gives. If the page map is
     * missing, the second try throws and the method returns null; details are printed only with
     * logging on.
     */
    @JavascriptInterface
    static public BSMap putSessionReferrer(String code) {
        if (FLAG_CONTEXT_STATUS) {
            return null;
        }
        if (FLAG_SDK_LOCK_STATE) {
            iamLocked();
            return null;
        }
        try {
            Log.i("[Cyviro]", "<CyviroCore> put session referrer method call");
            if (TextUtils.isEmpty(code)) {
                Log.i("[Cyviro]", "<CyviroCore> referrer is null or empty");
            } else {
                Log.i("[Cyviro]", "<CyviroCore> referrer : " + code);
            }
            if (getInstance() == null || getInstance().getCurrentPageMap() == null) {
                if (getInstance() == null) {
                    Log.i("[Cyviro]", "<CyviroCore> bstracker instance is null");
                }
                if (getInstance().getCurrentPageMap() == null) {
                    Log.i("[Cyviro]", "<CyviroCore> bstracker instance pagemap is null");
                }
            }
        } catch (Exception e) {
            Log.i("[Cyviro]", "<CyviroCore> putSessionReferrer exception", e);
        }
        try {
            return getInstance().getCurrentPageMap().putSessionReferrer(code);
        } catch (Exception e) {
            if (FLAG_OF_PRINT_LOG) {
                e.printStackTrace();
                Log.i("DEBUG_CYVIRO_REFERRER", "putSessionReferrer(Exception)::" + e.getMessage());
            }
        }
        return null;
    }

    // NTP 시간 중복사용을 막고자 NTP 서버 동기화 시간을 먼저 받아와 1회 SP에 적용;
    public static void setInitTimeWithNetworkNTPServerTime(final Context context) {
        // A nonzero networkTimeFromNTPServer means a fetch has already finished, so only a log
        // line is written. Otherwise a new thread does the fetch, so the caller does not wait.
        // init, initWithIntent and initAtApplication all call this, and each call made before the
        // field becomes nonzero starts its own thread.
        try {
            Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "CyviRoCore.networkTimeFromNTPServer called. ");
            if (networkTimeFromNTPServer != 0) {
                Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "CyviRoCore.networkTimeFromNTPServer is " + networkTimeFromNTPServer);
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long time = BSTracker.getCurrentNetworkTime();
                            // Among the threads started here, the lock makes the field write and
                            // the check-then-clear of BSConfig.needToNtpServerTimeValue one step.
                            // When several fetches finish, only the first to see the flag set
                            // stores PREF_INSTALL_TIMEMILLIS; the others only overwrite the field.
                            synchronized (NTP_LOCK) {
                            networkTimeFromNTPServer = time;
                            Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "CyviRoCore.networkTimeFromNTPServer " + networkTimeFromNTPServer);
                            if (BSConfig.needToNtpServerTimeValue) {
                                BSConfig.getInstance(context).putPref(StaticValues.PREF_INSTALL_TIMEMILLIS, networkTimeFromNTPServer);
                                Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "set CyviRoCore.networkTimeFromNTPServer value to ShardPreference. (in CyviRoCore) " + networkTimeFromNTPServer);
                                // 최초 ntp 값 입력 완료시 입력을 잠시 비활성화한다;
                                BSConfig.needToNtpServerTimeValue = false;
                            } else {
                                Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "skip CyviRoCore.networkTimeFromNTPServer value to ShardPreference. This open isn't first time. ( " + BSConfig.needToNtpServerTimeValue + ") ");
                            }
                            }
                        } catch (Exception e) {
                            // A failed fetch leaves the field as it was, so if it is still zero,
                            // the next call to this method starts another attempt.
                            Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "CyviRoCore.networkTimeFromNTPServer thread error. ");
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            Log.i("DEBUG_CYVIRO_NTPSERVERTIME", "CyviRoCore.networkTimeFromNTPServer error ");
            e.printStackTrace();
        }
    }

}
