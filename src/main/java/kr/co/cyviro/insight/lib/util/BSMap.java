/*
 * Collects one page's data in three insertion-ordered maps (page, goal and revenue), stamped with
 * its creation time. Every put returns this, so calls can be chained. The String and array
 * overloads all lead into the synchronized Object puts, so one lock guards the three maps. Readers
 * get copies, and the take methods copy and then clear goal or revenue data, so each entry is
 * handed out once. putSessionReferrer reaches beyond the page: it pushes parsed referrer
 * parameters into the tracker's session and has it update its document.
 */
package kr.co.cyviro.insight.lib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.cyviro.insight.BSTracker;

/** The data of one page: page data, goal (conversion) data and revenue (order) data. */
public class BSMap {

    private final String pagePath;
    /**
     * Taken when the object is constructed, not when the page is shown, and never changed
     * afterwards.
     */
    private final long startTime = System.currentTimeMillis();
    private final Map<String, Object> pageData = new LinkedHashMap<String, Object>();
    private final Map<String, Object> goalData = new LinkedHashMap<String, Object>();
    private final Map<String, Object> revenueData = new LinkedHashMap<String, Object>();

    public BSMap(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPagePath() {
        return pagePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public synchronized Object getPageData(String key) {
        return pageData.get(key);
    }

    public synchronized String getPageDataString(String key) {
        Object value = pageData.get(key);
        // A missing key and a stored null both give null; any other value becomes text, e.g.
        // Integer 3 gives "3".
        return value == null ? null : String.valueOf(value);
    }

    public BSMap putPageData(String key, String value) {
        return putPageData(key, (Object) value);
    }

    public synchronized BSMap putPageData(String key, Object value) {
        pageData.put(key, value);
        return this;
    }

    public synchronized boolean containsPageData(String key) {
        return pageData.containsKey(key);
    }

    public BSMap putGoalData(String key, String value) {
        return putGoalData(key, (Object) value);
    }

    public synchronized BSMap putGoalData(String key, Object value) {
        goalData.put(key, value);
        return this;
    }

    public synchronized boolean containsGoalData(String key) {
        return goalData.containsKey(key);
    }

    public BSMap putGoalDataArray(String key, String[] values) {
        // A null array is stored as a null value, so containsGoalData still reports true for the
        // key; otherwise the elements are copied into a new list.
        return putGoalData(key, values == null ? null : new ArrayList<Object>(Arrays.asList(values)));
    }

    public BSMap putRevenueData(String key, String value) {
        return putRevenueData(key, (Object) value);
    }

    public synchronized BSMap putRevenueData(String key, Object value) {
        revenueData.put(key, value);
        return this;
    }

    public synchronized boolean containsRevenueData(String key) {
        return revenueData.containsKey(key);
    }

    public BSMap putRevenueDataArray(String key, String[] values) {
        return putRevenueData(key, values == null ? null : new ArrayList<Object>(Arrays.asList(values)));
    }

    public BSMap putRevenueDataArray(String key, double[] values) {
        List<Object> list = new ArrayList<Object>();
        // Each double is boxed into the list in array order; the array must not be null.
        for (double value : values) {
            list.add(value);
        }
        return putRevenueData(key, list);
    }

    public BSMap putRevenueDataArray(String key, int[] values) {
        List<Object> list = new ArrayList<Object>();
        // Ints are boxed as Integer, so this list holds Integers while the double overload holds
        // Doubles.
        for (int value : values) {
            list.add(value);
        }
        return putRevenueData(key, list);
    }

    /** A referrer given by the page (a=1&b=2): its ad-marketing parameters go to the session. */
    public BSMap putSessionReferrer(String code) {
        for (Map.Entry<String, String> param : BSUtils.parseReferrer(code).entrySet()) {
            // Every parsed pair is passed on, while the install-referrer path in InsightService
            // keeps only mat_ keys.
            BSTracker.getInstance().putAdMarketingParam(param.getKey(), param.getValue());
        }
        // Runs even when the referrer yielded no pairs.
        BSTracker.getInstance().updateDocument();
        return this;
    }

    public synchronized Map<String, Object> getPageDataMap() {
        // A shallow copy: changing the returned map leaves this object alone, but list values
        // inside are shared.
        return new LinkedHashMap<String, Object>(pageData);
    }

    public synchronized Map<String, Object> getGoalMap() {
        return new LinkedHashMap<String, Object>(goalData);
    }

    public synchronized Map<String, Object> getRevenueMap() {
        return new LinkedHashMap<String, Object>(revenueData);
    }

    /** Takes the goal data out, for a document. */
    public synchronized Map<String, Object> takeGoalData() {
        Map<String, Object> taken = getGoalMap();
        // Copy and clear happen under one lock, so a concurrent put lands either in the taken map
        // or in the next one, never between them.
        goalData.clear();
        return taken;
    }

    /** Takes the revenue data out, for a document. */
    public synchronized Map<String, Object> takeRevenueData() {
        Map<String, Object> taken = getRevenueMap();
        revenueData.clear();
        return taken;
    }

    public synchronized String getDataString() {
        return "page=" + pageData + ", goal=" + goalData + ", revenue=" + revenueData;
    }
}
