/*
 * Sends install referrer data to a configured server from a background AsyncTask. getInstance
 * hands out one shared object, so every caller shares its retry counter. saveReferrerToServer
 * first checks connectivity; while offline it schedules itself again after one second until the
 * counter reaches its limit. Once connected, it parses the referrer into a map, stops if the map
 * is empty or no save URL is configured, and adds device and configuration fields. It then POSTs
 * the map as URL-encoded JSON and reads the reply only for debug logging.
 */
package kr.co.cyviro.insight.lib.tracker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import kr.co.cyviro.insight.CyviRoCore;
import kr.co.cyviro.insight.lib.config.BSConfig;
import kr.co.cyviro.insight.lib.util.BSUtils;
import kr.co.cyviro.insight.lib.util.Connectivity;

import org.json.JSONObject;

public class ReferrerSender {

    private static ReferrerSender instance = null;
    private int MAX_RETRY_COUNT_TO_CHECK_EXCEED = 3;
    /**
     * Shared by every call on the instance. A retry is scheduled only while count + 1 is below the
     * maximum. With 3, that is at counts 0 and 1, so at most two one-second retries before it
     * gives up; a pass that finds the network connected resets it for later sends.
     */
    private int CURRENT_RETRY_COUNT_TO_CHECK = 0;

    /**
     * Returns the advertising ID from the OS lookup; if the lookup throws, the stack trace is
     * printed and the empty default is kept.
     */
    private String getAdvertisingFromOs(Context context) {
        String advertisingId = "";
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    /**
     * Creates the instance lazily on the first call, so the retry counter lives on one object that
     * all callers reach through here.
     */
    public static ReferrerSender getInstance() {
        if (instance == null) {
            instance = new ReferrerSender();
        }

        return instance;
    }

    /**
     * Returns at once; the request runs on an AsyncTask, and the result string it produces is not
     * used by anything shown here.
     */
    public void saveReferrerToServer(Context context, String referrer, String action) {

        AsyncTask<Object, Boolean, String> async = new AsyncTask<Object, Boolean, String>() {

            @Override
            protected String doInBackground(Object... args) {

                // Arguments are read back by position, in the same order they are passed to
                // execute below; the trailing null is never read.
                Context mContext = (Context) args[0];
                String mReferrer = (String) args[1];
                String mAction = (String) args[2];

                try {

                    if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                        Log.i("DEBUG_CYVIRO_REFERRER_SAVE", "START!!.");
                    }

                    if(!Connectivity.isConnected(mContext)) {

                        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                            Log.i("DEBUG_CYVIRO_REFERRER_SAVE", "Network is not connected.");
                        }

                        if (CURRENT_RETRY_COUNT_TO_CHECK + 1 < MAX_RETRY_COUNT_TO_CHECK_EXCEED) {
                            // The retry is posted to the main looper, so the next
                            // saveReferrerToServer call, and the new AsyncTask it starts, happens
                            // there after 1000 ms and not on this worker thread.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                                        Log.i("DEBUG_CYVIRO_REFERRER_SAVE", "RETRY CHECK ." + CURRENT_RETRY_COUNT_TO_CHECK);
                                    }
                                    // The counter is raised before the new call, so that pass
                                    // compares the new value: 0 becomes 1 and is still allowed, 1
                                    // becomes 2 and then 2 + 1 < 3 fails, so it gives up.
                                    CURRENT_RETRY_COUNT_TO_CHECK++;
                                    saveReferrerToServer(mContext, mReferrer, mAction);
                                }
                            }, 1000);
                        }else {
                            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                                Log.i("DEBUG_CYVIRO_REFERRER_SAVE", "Give up the Save Referrer Data.");
                            }
                        }
                        return "";
                    }
                    // A pass that finds the network connected resets the shared counter, so a
                    // later send starts with the full retry allowance.
                    CURRENT_RETRY_COUNT_TO_CHECK = 0;

                    // A referrer that parses to null or to an empty map ends the task without
                    // making a request.
                    Map<String, String> params = BSUtils.parseReferrer(mReferrer);
                    if (params == null || params.size() <= 0) {
                        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                            Log.i("DEBUG_CYVIRO_REFERRER_SAVE", "Referrer Data is Empty.");
                        }
                        return "";
                    }

                    BSConfig mConfig = BSConfig.getInstance(mContext);
                    BSSession mSession = BSSession.getInstance(mContext, mConfig);
                    DocumentManager mDocumentManager = DocumentManager.getInstance(mContext, mSession);

                    String addr = mConfig.getReferrerSaveUrl();
                    if (addr == null) {
                        return "";
                    }else if (addr.equals("")) {
                        return "";
                    }

                    // Failures while sending are silently ignored.
                    try {
                        // If this lookup throws, control jumps to the empty catch below and
                        // nothing is sent.
                        String mAd = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                        // put replaces existing entries, so these keys override any same-named
                        // keys parsed from the referrer.
                        params.put("deviceId", mConfig.getUuid());
                        params.put("advertisingId", mAd);
                        params.put("deviceTp", "ADR");
                        params.put("_ltvt", String.valueOf(mDocumentManager.getLtvt()));
                        params.put("pfno",String.valueOf(mConfig.getPfno()));
                        params.put("action",mAction);
                        params.put("exceptClick","Y");
                        params.put("from","sdk");

                        JSONObject json = new JSONObject(params);
                        StringBuilder sb = new StringBuilder();
                        // The body is form-encoded, with pfno sent as plain text and the whole map
                        // as URL-encoded JSON; for example, pfno 7 gives "pfno=7&jsonData="
                        // followed by the encoded JSON.
                        sb.append("pfno=").append(mConfig.getPfno()).append("&jsonData=").append(URLEncoder.encode(json.toString(),"utf-8"));

                        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                            Log.i("DEBUG_CYVIRO_REFERRER_SAVE[URL]:", addr);
                            Log.i("DEBUG_CYVIRO_REFERRER_SAVE[PARAMETER]:", json.toString());
                            Log.i("DEBUG_CYVIRO_REFERRER_SAVE[REQUEST_URL]:", addr + "?" + sb.toString());
                        }

                        HttpURLConnection conn = (HttpURLConnection)(new URL(addr).openConnection());
                        try {
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // The length is computed from the same body string that writeBytes sends
                        // below.
                        conn.setRequestProperty("Content-Length", Integer.toString(sb.toString().getBytes().length));
                        conn.setRequestProperty("Content-Language", "en-US");
                        conn.setUseCaches(false);
                        conn.setDoInput(true);
                        conn.setDoOutput(true);

                        DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                        os.writeBytes(sb.toString());
                        os.flush();
                        os.close();

                        // The response is read to the end only so it can be logged; its content
                        // does not change what the task returns, which is the empty string on
                        // every path.
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        try {
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                            response.append(System.getProperty("line.separator"));
                        }
                        } finally {
                            br.close();
                        }
                        String resText = response.toString();

                        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                            Log.i("DEBUG_CYVIRO_REFERRER_SAVE[response]:", resText);
                        }
                        } finally {
                            // Disconnect also runs when writing or reading throws, before the
                            // exception reaches the empty catch.
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "";
            }
        };

        async.execute(context, referrer, action, null);
    }
}
