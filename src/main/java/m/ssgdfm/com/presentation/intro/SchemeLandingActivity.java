/*
 * Entry activity for deep links and push-notification clicks that updates the push badge, picks a
 * landing target, hands it to Navigator and finishes. On creation and on each new intent it stores
 * the application context and the intent. When the extras pass hasPushData, it broadcasts a badge
 * update to PushReceiver and stops the rich-push service named by richPushType. onCreate then
 * initialises or refreshes CyviRoCore. A tms.click action sends a read request and opens the
 * message's landing through PushManager2, while other intents map the data URI's host to a Landing
 * and URL.
 */
package m.ssgdfm.com.presentation.intro;

import androidx.appcompat.app.AppCompatActivity;

import app.landing.PermissionRequest;

import kotlin.Lazy;

import app.log.AppLog;

import app.common.AppPrefs;
import app.common.PushManager2;

import app.navigation.Navigator;

import observers.SourceObserver;

import app.message.PushLogManager;

import model.PushMessage;

import richpush.NotificationAnimatedService;
import richpush.NotificationSlideService;

import app.prefs.Logger;
import app.prefs.PushUtil;
import android.text.TextUtils;

import app.callbacks.ViewProviderFunction;

import kotlin.LazyKt;
import util.ViewBinder;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tms.sdk.push.PushReceiver;

import kr.co.cyviro.insight.CyviRoCore;

import m.ssgdfm.com.api.BaseUrl;
import m.ssgdfm.com.presentation.main.data.Landing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SchemeLandingActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    /**
     * Set in initOnCreate and onNewIntent; the tms.click path logs an error rather than continuing
     * while this or currentIntent is null.
     */
    public Context appContext;
    /**
     * Holds the launch intent from initOnCreate, replaced by each intent delivered to onNewIntent.
     */
    public Intent currentIntent;

    /**
     * Resolved and cast to AppPrefs only when CyviRoCore still needs initialising, to read the
     * locale code.
     */
    public final Lazy prefsLazy = LazyKt.lazy(new ViewProviderFunction(6, this));

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Counts extras as a push only when i, notiTitle, notiMsg and t are all non-empty. A null
     * bundle gives every value the empty string, so it returns false. A bundle with i, notiTitle
     * and notiMsg but no t also returns false.
     */
    public static boolean hasPushData(Bundle bundle) {
        String msgId;
        String notiTitle;
        String notiMsg;
        String notiImg;
        String message;
        String sound;
        String tValue;
        String ftValue;
        String dValue;
        String category;
        String style;
        int notificationId;
        String cValue;
        if (bundle != null) {
            String idExtra = bundle.getString("i");
            String titleExtra = bundle.getString("notiTitle");
            String msgExtra = bundle.getString("notiMsg");
            String imgExtra = bundle.getString("notiImg");
            String messageExtra = bundle.getString("message");
            String soundExtra = bundle.getString("sound");
            String tExtra = bundle.getString("t");
            String dExtra = bundle.getString("d");
            String categoryExtra = bundle.getString("category");
            String styleExtra = bundle.getString("style");
            String cExtra = bundle.getString("c");
            ftValue = bundle.getString("ft");
            msgId = idExtra;
            notiTitle = titleExtra;
            notiMsg = msgExtra;
            notiImg = imgExtra;
            message = messageExtra;
            sound = soundExtra;
            tValue = tExtra;
            dValue = dExtra;
            category = categoryExtra;
            style = styleExtra;
            cValue = cExtra;
            notificationId = bundle.getInt("notificationId");
            bundle.getString("thumbnail");
            bundle.getString("colorize");
        } else {
            msgId = "";
            notiTitle = msgId;
            notiMsg = notiTitle;
            notiImg = notiMsg;
            message = notiImg;
            sound = message;
            tValue = sound;
            ftValue = tValue;
            dValue = ftValue;
            category = dValue;
            style = category;
            cValue = style;
            notificationId = 0;
        }
        // TextUtils.isEmpty treats null and empty alike, so a key missing from a non-null bundle
        // also fails the check.
        return (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(notiTitle) || TextUtils.isEmpty(notiMsg) || TextUtils.isEmpty(tValue)) ? false : true;
    }

    /**
     * Acts only when the intent targets PushUtil's click activity with its click action:
     * richPushType A stops NotificationAnimatedService, S stops NotificationSlideService, and an
     * empty or other type does nothing. It needs appContext already set and an intent with an
     * explicit component, since getComponent() is dereferenced directly.
     */
    public final void closeForegroundServiceNotification(Intent intent) {
        if (!PushUtil.getClickActivityName(this.appContext).equals(intent.getComponent().getClassName()) || !PushUtil.getClickAction(this.appContext).equals(intent.getAction())) {
            return;
        }
        String richPushType = intent.getStringExtra("richPushType");
        if (TextUtils.isEmpty(richPushType)) {
            return;
        }
        Context context = this.appContext;
        Intent stopIntent = null;
        if ("A".equals(richPushType)) {
            context.stopService(new Intent(this.appContext, NotificationAnimatedService.class));
            return;
        }
        if (!"S".equals(richPushType)) {
            return;
        }
        stopIntent = new Intent(this.appContext, NotificationSlideService.class);
        context.stopService(stopIntent);
    }

    /**
     * Runs the framework onCreate, then captures the context and launch intent; onCreate calls
     * this first so later steps can rely on both fields.
     */
    public final void initOnCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.appContext = getApplicationContext();

        Intent intent = getIntent();
        this.currentIntent = intent;
        Bundle extras = intent.getExtras();

        // For push extras, the badge broadcast goes out before the rich-push service is stopped.
        if (hasPushData(extras)) {
            Intent pushIntent = this.currentIntent;
            Context context = this.appContext;

            Intent badgeIntent = new Intent(context, PushReceiver.class);
            badgeIntent.setAction("pushreceiver.badge.action");
            // Extras are non-null here because hasPushData returned true, which needs a bundle;
            // badge type 2 is added on top of the push extras.
            badgeIntent.putExtras(pushIntent.getExtras());
            badgeIntent.putExtra("pushreceiver.badge.type", 2);
            context.sendBroadcast(badgeIntent);

            closeForegroundServiceNotification(this.currentIntent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Uri uri;
        String locCode;

        initOnCreate(bundle);
        // The locale code is read only when CyviRoCore is not yet initialised; an already
        // initialised SDK just checks the intent's referrer.
        if (!CyviRoCore.checkCyviroSDKInitState()) {
            locCode = ((AppPrefs) prefsLazy.getValue()).getLocaleCode();
            String message = "WISE_TRACK_LANG:".concat(locCode);
            AppLog.debug(message);

            // Service 단위 수집될 Common 데이터
            CyviRoCore.putFirstInitData("service_lang", locCode);
            CyviRoCore.initWithIntent(this, getIntent());
        } else {
            CyviRoCore.checkReferrer(getIntent());
        }

        String message = "intent: " + getIntent();
        AppLog.debug(message);

        BaseUrl url = BaseUrl.INSTANCE;
        // When BaseUrl is not production, the intent text is also logged to Crashlytics along with
        // a recorded marker exception.
        if (!url.isPrd()) {
            FirebaseCrashlytics.getInstance().log(message);

            Exception exception = new Exception("SchemeLanding");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        // Returns early only when a PushMessage can be built; otherwise control falls through to
        // the URI routing below.
        if ("tms.click".equals(getIntent().getAction())) {

            SourceObserver observer = new SourceObserver(6);
            Context context = this.appContext;
            // Both fields come from initOnCreate, so this branch runs only if
            // getApplicationContext or getIntent returned null.
            if (context == null || this.currentIntent == null) {
                Logger.error("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
            } else {
                Bundle extras = this.currentIntent.getExtras();

                // These defaults hold only without extras; with extras, getString yields null for
                // absent keys, which isEmpty below also treats as empty.
                String msgId = "";
                String notiTitle = "";
                String notiMsg = "";
                String notiImg = "";
                String messageExtra = "";
                String sound = "";
                String tValue = "";
                String dValue = "";
                String category = "";
                String style = "";
                String cValue = "";
                String ftValue = "";
                String thumbnail = "";
                String colorize = "";
                int notificationId = 0;

                if (extras != null) {
                    msgId = extras.getString("i");
                    notiTitle = extras.getString("notiTitle");
                    notiMsg = extras.getString("notiMsg");
                    notiImg = extras.getString("notiImg");
                    messageExtra = extras.getString("message");
                    sound = extras.getString("sound");
                    tValue = extras.getString("t");
                    dValue = extras.getString("d");
                    category = extras.getString("category");
                    style = extras.getString("style");
                    cValue = extras.getString("c");
                    ftValue = extras.getString("ft");
                    notificationId = extras.getInt("notificationId");
                    thumbnail = extras.getString("thumbnail");
                    colorize = extras.getString("colorize");
                }

                // The read request is sent only when the push carries an i value; otherwise the
                // case is just logged.
                if (TextUtils.isEmpty(msgId)) {
                    Logger.debug("[NotificationClickResultActivity] requestReadMsg() msgId is null");
                } else {
                    new PushLogManager(context).requestReadMessage(msgId, observer);
                }
            }

            PushMessage pushMessage;

            Context context2 = this.appContext;
            if (context2 == null || this.currentIntent == null) {
                Logger.error("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
                pushMessage = null;
            } else {
                // The data field of this message is parsed below for the l key, and its msgType
                // and msgLink go to openLanding.
                pushMessage = new PushMessage(this.currentIntent.getExtras());
            }

            if (pushMessage != null) {
                PushMessage clickMessage = null;
                if (this.appContext == null || this.currentIntent == null) {
                    Logger.error("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
                } else {
                    // This second PushMessage, built from the same extras, feeds the debug log
                    // line.
                    clickMessage = new PushMessage(this.currentIntent.getExtras());
                }

                String message2 = "TMS Notification Activity Click " + clickMessage;
                AppLog.debug(message2);

                Lazy appLazy = PushManager2.applicationLazy;

                // 랜딩 값 받아오는 부분
                String landing = "";
                // For example, data of {"l":"x"} yields landing x; without an l key, or on a
                // JSONException, landing stays empty and openLanding still runs.
                try {
                    // Notification 값을 Json 파싱
                    JSONObject obj = new JSONObject(pushMessage.data);

                    if (obj.has("l")) {
                        landing = obj.getString("l");
                    }
                } catch (JSONException e) {
                    Logger.debug(e.toString());
                }

                PushManager2.openLanding(pushMessage.msgType, pushMessage.msgLink, landing);
                // The activity finishes right after handing off, skipping the URI routing.
                finish();
                return;
            }
        }

        // Without a data URI the target is INTRO; with one, every host except callback goes to
        // MAIN when getAppState().mainRunning is true, else to INTRO.
        Landing landing;

        String landingUrl = "";
        uri = getIntent().getData();

        if (uri != null) {
            String urlParam;
            String host = uri.getHost();
            if (host != null) {
                switch (host) {
                    // A missing url parameter leaves landingUrl empty.
                    case "kakaolink":
                        // 카카오톡을 통한 공유하기 기능으로 landingUrl을 가져옴
                        urlParam = uri.getQueryParameter("url");
                        if (urlParam != null) {
                            landingUrl = urlParam;
                        }
                        if (ViewBinder.getAppState().mainRunning) {
                            landing = Landing.MAIN;
                            break;
                        } else {
                            landing = Landing.INTRO;
                            break;
                        }
                    // Unlike kakaolink, the whole decoded query string becomes landingUrl rather
                    // than one named parameter.
                    case "url":
                        // landingUrl 를 가져오는 부분
                        String uriQuery = uri.getQuery();

                        String decoded = Intrinsics.stringPlus("decoded: ", uriQuery);
                        AppLog.debug(decoded);
                        if (uriQuery != null) {
                            landingUrl = uriQuery;
                        }

                        if (ViewBinder.getAppState().mainRunning) {
                            landing = Landing.MAIN;
                            break;
                        } else {
                            landing = Landing.INTRO;
                            break;
                        }

                    // Same as url, but the query first passes through BaseUrl.checkerDomainUrl.
                    case "path":
                        // landingUrl 를 가져오는 부분
                        String uriQuery2 = uri.getQuery();

                        String decoded2 = Intrinsics.stringPlus("decoded: ", uriQuery2);
                        AppLog.debug(decoded2);
                        if (uriQuery2 != null) {
                            landingUrl = url.checkerDomainUrl(uriQuery2);
                        }

                        if (ViewBinder.getAppState().mainRunning) {
                            landing = Landing.MAIN;
                            break;
                        } else {
                            landing = Landing.INTRO;
                            break;
                        }

                    // callback closes the activity without navigating or logging the landing.
                    case "callback":
                        finish();
                        return;

                    default:
                        if (ViewBinder.getAppState().mainRunning) {
                            landing = Landing.MAIN;
                            break;
                        } else {
                            landing = Landing.INTRO;
                            break;
                        }
                }
            } else {
                if (ViewBinder.getAppState().mainRunning) {
                    landing = Landing.MAIN;
                } else {
                    landing = Landing.INTRO;
                }
            }
        } else {
            landing = Landing.INTRO;
        }

        String message2 = "type: " + landing + ", landingUrl: " + landingUrl;
        AppLog.debug(message2);

        // 각 Landing 으로 넘어가는 부분
        PermissionRequest permission = new PermissionRequest(landing, landingUrl);
        // Navigator receives the landing and URL wrapped in a PermissionRequest, and this activity
        // then finishes.
        Navigator.navigate(this, permission);

        finish();
    }

    /**
     * Repeats initOnCreate's push handling for an intent delivered to a running instance and
     * replaces currentIntent, but does not rerun onCreate's CyviRoCore or landing logic.
     */
    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        this.appContext = getApplicationContext();
        this.currentIntent = newIntent;
        if (hasPushData(newIntent.getExtras())) {
            Intent intent = newIntent;
            Context context = this.appContext;
            Intent badgeIntent = new Intent(context, PushReceiver.class);
            badgeIntent.setAction("pushreceiver.badge.action");
            // Extras are non-null here because hasPushData returned true.
            badgeIntent.putExtras(intent.getExtras());
            badgeIntent.putExtra("pushreceiver.badge.type", 2);
            context.sendBroadcast(badgeIntent);
            closeForegroundServiceNotification(newIntent);
        }
    }

}
