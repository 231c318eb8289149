/*
 * Collects app-usage analytics in one process-wide tracker. Pages are opened with startPage and
 * closed with endPage, and the goal and revenue data taken from a page go into GOAL and REVENUE
 * arrays of a new document. Each finished document is queued through DocumentManager, then a
 * background action ("SEND_ALARM" or "UPDATE_DOCUMENT") is handed to BackgroundManager, so the
 * actual sending happens outside these calls. The session, document queue and settings are looked
 * up from the context on each use, and init values put before a context exists are buffered in two
 * maps and replayed by initStart.
 */
package kr.co.cyviro.insight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.work.Data;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.cyviro.BackgroundManager;
import kr.co.cyviro.insight.lib.config.BSConfig;
import kr.co.cyviro.insight.lib.tracker.BSSession;
import kr.co.cyviro.insight.lib.tracker.DocumentManager;
import kr.co.cyviro.insight.lib.tracker.Profiler;
import kr.co.cyviro.insight.lib.util.BSMap;
import kr.co.cyviro.insight.lib.util.SessionForWise;
import kr.co.cyviro.insight.service.InsightService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracker: keeps the session and the page data, and turns pages, goals, revenue, clicks and
 * events into documents that are queued and sent to the collector through BackgroundWorker.
 */
public class BSTracker {

    /**
     * Key under which setWebView stores the main web view in webViewMap; injected frames are
     * stored under their own tag names.
     */
    private static final String DEFAULT_FRAME = "CyviRoFrameDefault";
    /**
     * Used both as the background action name and as the "action" value when a referrer is
     * enqueued.
     */
    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    private static BSTracker instance;

    public WebView _webView;
    public Map<String, WebView> webViewMap = new HashMap<String, WebView>();

    private Context context;
    /**
     * Set by initEnd; volatile so getFlagInit sees the change from other threads without taking a
     * lock.
     */
    private volatile boolean flagInit = false;
    /**
     * The page the page methods work on, guarded by this; it starts with an empty name and no
     * data, so endPage drops it.
     */
    private BSMap currentPageMap = new BSMap("");
    private boolean pageStarted = true;
    /**
     * Pages addressed by id, created on first lookup and not removed here; sendTransaction takes
     * their goal and revenue data.
     */
    private final Map<String, BSMap> pageMapById = new HashMap<String, BSMap>();
    /**
     * Buffered init values in insertion order, so initStart replays them in the order they were
     * put; both maps are guarded by the initData lock.
     */
    private final Map<String, String> initData = new LinkedHashMap<String, String>();
    private final Map<String, String> firstInitData = new LinkedHashMap<String, String>();
    private Map<String, Object> exhibitMap = null;
    /**
     * Time the last web-view load started, 0 when none is pending; injectFinished turns it into
     * pageLoadTime and resets it.
     */
    private long webViewLoadStart = 0;

    public static synchronized BSTracker getInstance() {
        if (instance == null) {
            instance = new BSTracker();
        }
        return instance;
    }

    /** The time server's time (SNTP on the collector host), ms since 1970. */
    public static long getCurrentNetworkTime() throws IOException {
        // A 48-byte SNTP request; the same buffer is reused to receive the reply.
        byte[] buffer = new byte[48];
        buffer[0] = 0x1B; // version 3, client mode
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(CyviRoCore.SOCKET_TIMEOUT_WITH_RESTTASK);
            long requestTime = System.currentTimeMillis();
            // Port 123 is the SNTP port; the request goes to the collector host, and the socket
            // timeout bounds how long receive waits.
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(BSConfig.COLLECTOR_HOST), 123));
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long responseTime = System.currentTimeMillis();
            // The low three bits of the first byte are the mode; any answer not in server mode is
            // refused.
            if ((buffer[0] & 0x7) != 4) {
                throw new IOException("not a time server answer");
            }
            long seconds = 0, fraction = 0;
            // Bytes 40 to 47 hold the server's transmit timestamp: 32 bits of seconds, then 32
            // bits of fraction, read big-endian and masked so sign bits do not spill into the
            // result.
            for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (buffer[i] & 0xff);
            for (int i = 44; i < 48; i++) fraction = (fraction << 8) | (buffer[i] & 0xff);
            // SNTP counts seconds from 1900, so the 1900-to-1970 offset is subtracted; the
            // fraction is in units of 1/2^32 s and is scaled to ms, e.g. a fraction of 0x80000000
            // adds 500 ms.
            long transmitTime = (seconds - 2208988800L) * 1000L + fraction * 1000L / 0x100000000L;
            // Half the round trip is added as the estimated travel time of the answer, e.g. 40 ms
            // between send and receive adds 20 ms.
            return transmitTime + (responseTime - requestTime) / 2;
        }
    }

    /** Facebook's deferred referrer: handled as an install referrer by BackgroundWorker. */
    public static void setFacebookReferrerData(Context context, Bundle bundle) {
        // Builds a query string key=value&key=value with each value URL-encoded; if encoding
        // fails, what was built so far is still enqueued.
        StringBuilder referrer = new StringBuilder();
        try {
            for (String key : bundle.keySet()) {
                referrer.append(referrer.length() > 0 ? "&" : "").append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(bundle.get(key)), "utf-8"));
            }
        } catch (Exception e) {
        }
        enqueueReferrer(referrer.toString());
    }

    private static void enqueueReferrer(String referrer) {
        // tapTime records the local time in ms at which the referrer was handed over.
        BackgroundManager.getInstance().setWorkManager(new Data.Builder().putString("action", INSTALL_REFERRER)
                .putString("referrer", referrer).putLong("tapTime", System.currentTimeMillis()).build(), INSTALL_REFERRER);
    }

    // ----- init

    public boolean getFlagInit() {
        return flagInit;
    }

    public BSTracker initStart(Context context) {
        // Keeps the application context when there is one, so this long-lived singleton does not
        // hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Also published through BaseProvider, which context() falls back to.
        BaseProvider.setApplicationContext(this.context);
        if (CyviRoCore._cyviroService == null) {
            CyviRoCore._cyviroService = new InsightService();
        }
        CyviRoCore._cyviroService.setContext(this.context, "CyviRoCore");
        // Replays values buffered before a context existed: first-values only where the session
        // lacks the key, then the plain values, which overwrite.
        synchronized (initData) {
            for (Map.Entry<String, String> data : firstInitData.entrySet()) {
                putFirstInitData(data.getKey(), data.getValue());
            }
            for (Map.Entry<String, String> data : initData.entrySet()) {
                session().put(data.getKey(), data.getValue());
            }
        }
        SessionForWise.getInstance().applySessionData(this.context);
        return this;
    }

    /** Init is complete: the session starts (or goes on) with the launch intent's parameters, and is sent. */
    public void initEnd() {
        flagInit = true;
        session().touch();
        // Puts the launch intent's mat_ parameters into the session without scheduling its own
        // update, because updateDocument follows.
        applyIntent(CyviRoCore._initIntent);
        updateDocument();
    }

    public void initAtApplication(Context context) {
        // Runs both init steps in one call, for use at application start.
        initStart(context).initEnd();
    }

    public BSTracker initPushSet(String key, String value) {
        putInitData(key, value);
        return this;
    }

    /**
     * Remembers the value for a later initStart and, when a context is already known, also writes
     * it straight to the session.
     */
    public void putInitData(String key, String value) {
        synchronized (initData) {
            initData.put(key, value);
        }
        if (context != null) {
            session().put(key, value);
        }
    }

    /** Like putInitData, but does not replace a value the session already has. */
    public void putFirstInitData(String key, String value) {
        synchronized (initData) {
            firstInitData.put(key, value);
        }
        // A value the session already holds wins over the first-init value.
        if (context != null && !session().has(key)) {
            session().put(key, value);
        }
    }

    /**
     * Copies all extras of sourceIntent into targetIntent; nothing happens when either intent or
     * the source's extras is null.
     */
    public void injectExtra(Intent sourceIntent, Intent targetIntent) {
        if (sourceIntent != null && sourceIntent.getExtras() != null && targetIntent != null) {
            targetIntent.putExtras(sourceIntent.getExtras());
        }
    }

    // ----- session

    public void putSessionData(String key, String value) {
        session().put(key, value);
    }

    /** Sends the session's current state, through BackgroundWorker. */
    public void updateDocument() {
        // Only schedules the "UPDATE_DOCUMENT" action with BackgroundManager; nothing is sent on
        // this thread.
        dispatch("UPDATE_DOCUMENT");
    }

    public String getSessionStringData(String key) {
        return session().get(key);
    }

    public void putAdMarketingParam(String key, String value) {
        // validDays 0 is passed on to the session unchanged.
        putAdMarketingParam(key, value, 0);
    }

    public void putAdMarketingParam(String key, String value, int validDays) {
        session().putAdParam(key, value, validDays);
    }

    public void extensionOfSessionTime(long seconds) {
        session().setTimeoutSeconds(seconds);
    }

    public void createNewSession() {
        // The new session and the reset session data are in place before the update is scheduled.
        session().newSession();
        SessionForWise.getInstance().init();
        updateDocument();
    }

    public Map<String, Object> getLastestSessionReferrer() {
        return session().getAdParams();
    }

    public JSONObject getAuthorizationSdkData() throws Exception {
        // Advertising id comes from the profiler's session data, device id from BSConfig; a JSON
        // failure is thrown to the caller.
        Context c = context();
        return new JSONObject().put("advtId", Profiler.getInstance(c).getSessionStringData("advtId"))
                .put("deviceId", BSConfig.getInstance(c).getUuid());
    }

    public String getFacebookIdMeta() {
        try {
            Bundle metaData = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The value is converted with String.valueOf, so a missing key gives the text "null"
            // rather than ""; any lookup failure gives "".
            return metaData == null ? "" : String.valueOf(metaData.get("com.facebook.sdk.ApplicationId"));
        } catch (Exception e) {
            return "";
        }
    }

    /** Applies the launch intent's ad-marketing parameters. */
    public void applyLaunchingSourceDataWithUnknownDevice() {
        // Unlike initEnd, this schedules an update of its own when the launch intent had mat_
        // parameters.
        checkIntent(CyviRoCore._initIntent);
    }

    // ----- pages

    public BSMap startPage(String pageName) {
        // The session is touched outside the lock; the new page replaces the current one without
        // ending it, so the old page's data is not sent.
        session().touch();
        synchronized (this) {
            currentPageMap = new BSMap(pageName);
            pageStarted = true;
            return currentPageMap;
        }
    }

    public BSMap startPage(Object view) {
        return startPage(pageName(view));
    }

    public void endPage() {
        // A null name ends whatever page is current.
        endPage((String) null);
    }

    /** Ends the current page (when the name matches) and sends it with its goal and revenue data. */
    public void endPage(String pageName) {
        BSMap page;
        synchronized (this) {
            page = currentPageMap;
            // Returns when the page was already ended, or when a name is given that differs from
            // the current path; pageStarted is cleared under the lock so two concurrent calls
            // cannot both send the same page.
            if (!pageStarted || (pageName != null && !pageName.equals(page.getPagePath()))) {
                return;
            }
            pageStarted = false;
        }
        // A page with no name and no data, such as the initial one, is dropped.
        if (page.getPagePath().isEmpty() && page.getPageDataMap().isEmpty()) {
            return;
        }
        try {
            // The page's data become the entry's fields, then pagePath, startTime and endTime are
            // set over them.
            JSONObject entry = new JSONObject(page.getPageDataMap());
            entry.put("pagePath", page.getPagePath()).put("startTime", page.getStartTime()).put("endTime", System.currentTimeMillis());
            JSONObject doc = documents().newDocument().put("PAGE", new JSONArray().put(entry));
            // Goal and revenue data taken from the page go into GOAL and REVENUE arrays of the
            // same document.
            addConversions(doc, page);
            documents().queue(doc);
            dispatch("SEND_ALARM");
        } catch (Exception e) {
            // Any failure is only logged; the page is already marked ended and is not sent again.
            Log.e("[cyviro]", "end page error", e);
        }
    }

    public void endPage(Object view) {
        endPage(pageName(view));
    }

    public BSMap builder(Object view) {
        return builder(pageName(view));
    }

    /** The page of that name: the current one, or a newly started one. */
    public BSMap builder(String pageName) {
        synchronized (this) {
            // Reuses the running page only on an exact path match; otherwise a new page replaces
            // it without the old one being ended.
            if (pageStarted && currentPageMap.getPagePath().equals(pageName)) {
                return currentPageMap;
            }
        }
        // startPage takes the lock itself, so it is called after the synchronized block.
        return startPage(pageName);
    }

    public synchronized BSMap getCurrentPageMap() {
        return currentPageMap;
    }

    public synchronized BSMap getCurrentPageMapById(String pageId) {
        // Created on first request and kept, so repeated calls with one id return the same map.
        BSMap page = pageMapById.get(pageId);
        if (page == null) {
            page = new BSMap(pageId);
            pageMapById.put(pageId, page);
        }
        return page;
    }

    public synchronized String getCurrentPagePath() {
        return currentPageMap.getPagePath();
    }

    private static String pageName(Object view) {
        // A String is the page name itself; any other object is named by its class's simple name.
        return view instanceof String ? (String) view : view.getClass().getSimpleName();
    }

    // ----- web views

    public void setWebView(WebView view) {
        // The view becomes both _webView and the default frame, and the object from
        // CyviRoCore.getTracker() is exposed to its JavaScript as "CyviRoCore".
        _webView = view;
        webViewMap.put(DEFAULT_FRAME, view);
        view.addJavascriptInterface(CyviRoCore.getTracker(), "CyviRoCore");
    }

    public void injectStarted(WebView view, String tagName) {
        webViewMap.put(tagName, view);
        setStartWebViewLoad();
    }

    public void injectRedirect(WebView view, String tagName) {
        // A redirect restarts the load timer, so pageLoadTime is measured from the last redirect.
        webViewMap.put(tagName, view);
        setStartWebViewLoad();
    }

    public void setStartWebViewLoad() {
        // The single timer is shared by all web views, so overlapping loads are measured from the
        // latest start.
        webViewLoadStart = System.currentTimeMillis();
    }

    public void injectFinished(WebView view, String tagName, boolean startEndPage) {
        // The view's current URL is used as the page name.
        injectFinished(view.getUrl(), view, tagName, startEndPage);
    }

    /** A page of the web view has loaded: with startEndPage the current page ends and this one starts. */
    public void injectFinished(String pageName, WebView view, String tagName, boolean startEndPage) {
        webViewMap.put(tagName, view);
        // With startEndPage the running page is ended and sent before the new one starts; a null
        // name becomes "" so the path is never null.
        if (startEndPage) {
            endPage();
            startPage(pageName == null ? "" : pageName);
        }
        BSMap page = getCurrentPageMap();
        // Data go to whatever page is current, which without startEndPage may be a page started
        // elsewhere.
        page.putPageData("webViewUrl", view.getUrl());
        // pageLoadTime is added once per started load, e.g. start at 1000 and finish at 1800 gives
        // 800 ms; the timer is then reset to 0.
        if (webViewLoadStart > 0) {
            page.putPageData("pageLoadTime", System.currentTimeMillis() - webViewLoadStart);
            webViewLoadStart = 0;
        }
    }

    // ----- intents and referrer

    public void analysisNotification(Intent intent) {
        // Same handling as checkIntent, for a notification's intent.
        checkIntent(intent);
    }

    /** An INSTALL_REFERRER broadcast: handled by BackgroundWorker. */
    public void broadcastInstall(Context context, Intent intent) {
        // Intents without a "referrer" extra are ignored.
        if (intent != null && intent.getStringExtra("referrer") != null) {
            enqueueReferrer(intent.getStringExtra("referrer"));
        }
    }

    public void checkReferrer(Intent intent) {
        // The intent's mat_ parameters are applied before the store referrer is requested.
        checkIntent(intent);
        checkReferrer();
    }

    /** Collects the store's install referrer, unless one was saved already. */
    public void checkReferrer() {
        // Needs the context set by initStart; before that, the call does nothing.
        if (context != null) {
            ReferrerConnectManager.getInstance().setRefererConnection(context);
        }
    }

    /** Takes the ad-marketing parameters (mat_*) of a launch or push intent, from its link or extras. */
    public void checkIntent(Intent intent) {
        // An update is scheduled only when at least one mat_ parameter was found.
        if (applyIntent(intent)) {
            updateDocument();
        }
    }

    private boolean applyIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Map<String, String> params = new HashMap<String, String>();
        Uri data = intent.getData();
        // Only hierarchical URIs have query parameters; opaque ones such as mailto: are skipped.
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                if (name.startsWith("mat_")) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Non-String extras are skipped; an extra with the same key as a link parameter
                // replaces it, e.g. mat_source=a in the link and mat_source=b in the extras gives
                // b.
                if (key.startsWith("mat_") && extras.get(key) instanceof String) {
                    params.put(key, extras.getString(key));
                }
            }
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each parameter is stored with validDays 0.
            putAdMarketingParam(param.getKey(), param.getValue());
        }
        return !params.isEmpty();
    }

    public void changedToForeground() {
        session().touch();
    }

    // ----- sending

    public void sendClickDataImmediately(JSONObject click) {
        try {
            // The caller's object is changed in place: pagePath and time are added to it before it
            // is sent.
            click.put("pagePath", getCurrentPagePath()).put("time", System.currentTimeMillis());
            send(documents().newDocument().put("CLICK", new JSONArray().put(click)));
        } catch (Exception e) {
            Log.e("[cyviro]", "send click error", e);
        }
    }

    public void sendGoalDataImmediately() {
        try {
            JSONObject doc = documents().newDocument();
            BSMap page = getCurrentPageMap();
            // Only goal data are taken; revenue data stay on the page for a later endPage or
            // sendTransaction.
            Map<String, Object> goals = page.takeGoalData();
            if (!goals.isEmpty()) {
                // When the page has no goals, no document is queued.
                send(doc.put("GOAL", new JSONArray().put(entry(page, goals))));
            }
        } catch (Exception e) {
            Log.e("[cyviro]", "send goal error", e);
        }
    }

    /** Sends the goal and revenue data of the current page and of the pages by id; false if there was none. */
    public boolean sendTransaction(boolean immediately) {
        try {
            JSONObject doc = documents().newDocument();
            // The current page and every page by id feed one document, so GOAL and REVENUE can
            // hold several entries.
            addConversions(doc, getCurrentPageMap());
            synchronized (this) {
                for (BSMap page : pageMapById.values()) {
                    addConversions(doc, page);
                }
            }
            // A document with neither array is not queued.
            if (!doc.has("GOAL") && !doc.has("REVENUE")) {
                return false;
            }
            documents().queue(doc);
            // Without immediately, the document waits in the queue for the next send.
            if (immediately) {
                dispatch("SEND_ALARM");
            }
            return true;
        } catch (Exception e) {
            Log.e("[cyviro]", "send transaction error", e);
            return false;
        }
    }

    public void setPushMessageData(String source, String campaign, int validDays) {
        // Both parameters share validDays; the update is scheduled only after both are stored.
        putAdMarketingParam("mat_source", source, validDays);
        putAdMarketingParam("mat_campaign", campaign, validDays);
        updateDocument();
    }

    public void setInternalEvent(String eventName, int splitSec) {
        try {
            // splitSec is sent as given; GameService passes the play time in seconds here.
            JSONObject event = new JSONObject().put("name", eventName).put("splitSec", splitSec)
                    .put("pagePath", getCurrentPagePath()).put("time", System.currentTimeMillis());
            send(documents().newDocument().put("EVENT", new JSONArray().put(event)));
        } catch (Exception e) {
            Log.e("[cyviro]", "send event error", e);
        }
    }

    // ----- exhibit

    public synchronized Map<String, Object> getExhibitMap() {
        return exhibitMap;
    }

    public synchronized void putExhibitMap(Map<String, Object> exhibitMap) {
        this.exhibitMap = exhibitMap;
    }

    // ----- helpers

    private void send(JSONObject doc) {
        // Queues before scheduling SEND_ALARM, so the background work finds the document already
        // queued.
        documents().queue(doc);
        dispatch("SEND_ALARM");
    }

    private static void addConversions(JSONObject doc, BSMap page) throws Exception {
        Map<String, Object> goals = page.takeGoalData();
        Map<String, Object> revenue = page.takeRevenueData();
        // Each array is created on first use, so a document built from several pages holds one
        // GOAL and one REVENUE array.
        if (!goals.isEmpty()) {
            (doc.has("GOAL") ? doc.getJSONArray("GOAL") : putArray(doc, "GOAL")).put(entry(page, goals));
        }
        if (!revenue.isEmpty()) {
            (doc.has("REVENUE") ? doc.getJSONArray("REVENUE") : putArray(doc, "REVENUE")).put(entry(page, revenue));
        }
    }

    private static JSONArray putArray(JSONObject doc, String key) throws Exception {
        JSONArray array = new JSONArray();
        doc.put(key, array);
        return array;
    }

    private static JSONObject entry(BSMap page, Map<String, Object> data) throws Exception {
        JSONObject entry = new JSONObject(data);
        entry.put("pagePath", page.getPagePath());
        // A "pi" in the data wins; the page's "pi" is copied in only when the data has none.
        if (!entry.has("pi") && page.containsPageData("pi")) {
            entry.put("pi", page.getPageData("pi"));
        }
        // time is set last and overwrites any time key in the data.
        return entry.put("time", System.currentTimeMillis());
    }

    private static void dispatch(String action) {
        // The action name is both the work's "action" data and the second argument to
        // setWorkManager.
        BackgroundManager.getInstance().setWorkManager(new Data.Builder().putString("action", action).build(), action);
    }

    private Context context() {
        // Falls back to BaseProvider's context when initStart has not run; the result is still
        // null if the provider has set none.
        if (context == null) {
            context = BaseProvider.getApplicationContext();
        }
        return context;
    }

    private BSSession session() {
        Context c = context();
        return BSSession.getInstance(c, BSConfig.getInstance(c));
    }

    private DocumentManager documents() {
        return DocumentManager.getInstance(context(), session());
    }
}
