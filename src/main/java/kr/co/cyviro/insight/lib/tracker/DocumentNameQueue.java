/*
 * Tracks file I/O for each document ID so callers can tell whether a document is ready to send.
 * addFileIo counts main-side events per ID and records when the latest one happened, and
 * updateThreadIoCheck counts sub-side completions. couldBeSendDocumentId compares the two counts,
 * with a 30-second grace period. removeDocumentId clears all three maps for an ID. The map methods
 * are synchronized on the class because the maps are plain HashMaps; the interval methods share a
 * separate atomic counter instead.
 */
package kr.co.cyviro.insight.lib.tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kr.co.cyviro.insight.CyviRoCore;

public class DocumentNameQueue {

    /**
     * Number of addFileIo calls per document ID.
     */
    private static Map<String, Integer> mainThreadIoCheck        = new HashMap<String, Integer>();
    /**
     * Per-ID list that gets one entry per updateThreadIoCheck call; only its size is read.
     */
    private static Map<String, List<Boolean>> subThreadIoCheck = new HashMap<String, List<Boolean>>();
    /**
     * Time in milliseconds of the most recent addFileIo call for each ID.
     */
    private static Map<String, Long> subThreadTimeCheck = new HashMap<String, Long>();

    private static AtomicLong sendDocumentInterval = new AtomicLong(0);

    /**
     * Returns false only when both count maps hold the ID, the main count exceeds the sub count
     * and a timestamp exists that is under 30 seconds old; every other case, including an unknown
     * ID, returns true.
     */
    public static synchronized boolean couldBeSendDocumentId(String documentId) {
        boolean result = true;

        try {
            if (mainThreadIoCheck.containsKey(documentId) && subThreadIoCheck.containsKey(documentId)) {
                int mainCount       = mainThreadIoCheck.get(documentId);
                List subList        = subThreadIoCheck.get(documentId);
                int subCount     = subList.size();

                // Example: three addFileIo calls and two updateThreadIoCheck calls give main 3 >
                // sub 2, so the time check below decides.
                if(mainCount > subCount)	{

                    if(subThreadTimeCheck.containsKey(documentId)) {
                        long time = subThreadTimeCheck.get(documentId);

                        Calendar now = Calendar.getInstance();
                        Calendar subTime = Calendar.getInstance();

                        subTime.setTimeInMillis(time);
                        subTime.add(Calendar.SECOND, 30);

                        // If the last addFileIo was 31 seconds ago, this is true and the result
                        // stays true; if it was 10 seconds ago, the result becomes false.
                        if(now.getTimeInMillis() > subTime.getTimeInMillis()) {
                            if(CyviRoCore.FLAG_OF_PRINT_LOG) {
                                android.util.Log.i("DEBUG_CYVIRO_THREAD_CHECK", "check(true-timelimit) (  documentId : " + documentId + ", main : " + mainCount + ", sub : " + subCount + ")");
                            }
                        } else {
                            result = false;
                            if(CyviRoCore.FLAG_OF_PRINT_LOG) {
                                android.util.Log.i("DEBUG_CYVIRO_THREAD_CHECK", "check(false) (  documentId : " + documentId + ", main : " + mainCount + ", sub : " + subCount + ")");
                            }
                        }
                    }

                } else {
                    if(CyviRoCore.FLAG_OF_PRINT_LOG) {
                        android.util.Log.i("DEBUG_CYVIRO_THREAD_CHECK", "check(true)  (  documentId : " + documentId + ", main : " + mainCount + ", sub : " + subCount + ")");
                    }
                }

            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, so the method falls back to returning true.
            e.printStackTrace();
        }

        return result;
    }

    public static synchronized void addFileIo(String documentId, int count) {

        try {
            // Increments the stored count, or stores 1 on the first call for this ID.
            if(mainThreadIoCheck.containsKey(documentId)) {
                count = mainThreadIoCheck.get(documentId);
                mainThreadIoCheck.put(documentId, ++count);
            } else {
                mainThreadIoCheck.put(documentId, 1);
            }

            // update time
            Calendar c = Calendar.getInstance();
            // Refreshing the timestamp on every call restarts the 30-second window checked in
            // couldBeSendDocumentId.
            subThreadTimeCheck.put(documentId, c.getTimeInMillis());

            if(CyviRoCore.FLAG_OF_PRINT_LOG)	{
                android.util.Log.i("DEBUG_CYVIRO_THREAD_CHECK", "main (  documentId : " + documentId + ", count : " + mainThreadIoCheck.get(documentId) + ")/" + mainThreadIoCheck.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void updateThreadIoCheck(String documentId) {

        try {
            List subList = null;

            if(subThreadIoCheck.containsKey(documentId)) {
                subList = subThreadIoCheck.get(documentId);
            } else {
                subList = new ArrayList();
            }

            // Each call appends one entry, so the list size equals the number of sub-side
            // completions.
            subList.add(true);

            subThreadIoCheck.put(documentId, subList);

            if(CyviRoCore.FLAG_OF_PRINT_LOG)	{
                android.util.Log.i("DEBUG_CYVIRO_THREAD_CHECK", "subThread (  documentId : " + documentId + ", count : " + subList.size() + ")/" + subThreadIoCheck.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static long decrementSendDocumentInterval() {
        // Shares the counter with getSendDocumentInterval; a negative result is reported as 1
        // second, but the counter itself keeps its negative value.
        long decrValue = sendDocumentInterval.decrementAndGet();
        if(decrValue < 0)	{
            decrValue = 1;
        }

        return decrValue * 1000 ;
    }

    /**
     * Returns the incremented counter in milliseconds, for example a counter of 3 gives 3000.
     */
    public static long getSendDocumentInterval() {
        long incValue = sendDocumentInterval.incrementAndGet();
        // At 11 or more this returns 0, yet the counter is not reset, so later calls keep
        // returning 0 until decrements bring it back to 10 or below.
        if(incValue > 10)	{
            incValue = 0;
        }
        return incValue * 1000 ;
    }

    /**
     * Removes the ID from all three maps and logs which ones held it, for example "MST" when all
     * did.
     */
    public static synchronized void removeDocumentId(String documentId) {
        try {
            String logFlag = "";

            if(mainThreadIoCheck.containsKey(documentId)) {
                logFlag += "M";
                mainThreadIoCheck.remove(documentId);
            }

            if(subThreadIoCheck.containsKey(documentId)) {
                logFlag += "S";
                subThreadIoCheck.remove(documentId);
            }

            // time
            if(subThreadTimeCheck.containsKey(documentId)) {
                logFlag += "T";
                subThreadTimeCheck.remove(documentId);
            }

            if(CyviRoCore.FLAG_OF_PRINT_LOG)	{
                android.util.Log.i("DEBUG_CYVIRO_THREAD_CHECK", "remove check (" + logFlag + ") documentId : " + documentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
}
