/*
 * Keeps a record of recently viewed exhibit items as (id, name) pairs and looks up names by id.
 * noteExhibit appends to a bounded queue stored in sessionData under the "exhibit" key, seeding it
 * from BSTracker's exhibit map on first use, and passes it back to BSTracker when init data has an
 * "exhibit" key. getExhibit reads the same queue, falling back to BSTracker's copy when the local
 * one is absent or empty. Init values gathered by putInitSessionData reach the Profiler only when
 * applySessionData runs.
 */
package kr.co.cyviro.insight.lib.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import kr.co.cyviro.insight.BSTracker;
import kr.co.cyviro.insight.CyviRoCore;
import kr.co.cyviro.insight.lib.tracker.Profiler;

public class SessionForWise {
	
	private static SessionForWise sessionForWise;
	
	Profiler profiler;
	
	private Map<String,Object> sessionData = null;
	
	private final String DATA_TP_EXHIBIT = "exhibit";
	
	/**
	 * Queue cap: whenever an offer pushes the size past 40, the oldest entry is polled, so the
	 * queue holds at most 40 entries.
	 */
	private final int MAX_COUNT_FOR_EXHIBIT_QUEUE_SIZE = 40;
	
	private Map<String,Object> sessionInitData = null;
	
	public SessionForWise() {

	}
	
	/**
	 * Creates the shared instance on the first call and returns it afterwards; the public
	 * constructor still allows separate instances with their own state.
	 */
	public static SessionForWise getInstance(){
		
		if(sessionForWise == null){
			sessionForWise = new SessionForWise();
		}
		
		return sessionForWise;
		
	}
	
	public void applySessionData(Context context){
		
		profiler = Profiler.getInstance(context);
		
		if(sessionInitData != null && sessionInitData.size() > 0){
			for(String sessionDataKey : sessionInitData.keySet()){
				// The cast to String holds for values stored through putInitSessionData, which
				// only accepts Strings.
				profiler.putSessionData(sessionDataKey, (String)sessionInitData.get(sessionDataKey));
			}
		}
		
		if(CyviRoCore.FLAG_OF_PRINT_LOG){
			BSDebugger.log("DEBUG_CYVIRO_INIT_DATA", "APPLY_SESSION_DATA END");
		}
		
	}
	
	/**
	 * Returns one name per id in idNoList order, with "" for unknown ids; for example, a queue of
	 * ("A","x"),("B","y") and ids ["B","C"] gives ["y",""]. A null or empty list gives an empty
	 * array.
	 */
	public String[] getExhibit(List<String> idNoList){
		
		String[] result = null;
		
		if(sessionData == null){
			sessionData = new HashMap<String,Object>();
		}
		
		try{
		
			ArrayList<String> readData = new ArrayList<String>();
			
			if(idNoList != null && idNoList.size() > 0){
				
				Queue<String[]> exhibitQueue = (Queue<String[]>)sessionData.get(DATA_TP_EXHIBIT);
				
				if(CyviRoCore.FLAG_OF_PRINT_LOG){
					Log.i("DEBUG_CYVIRO(SharedPreference)", " exhibitQueue : "+exhibitQueue);
				}
				
				if(exhibitQueue == null || exhibitQueue.size() <= 0){
					
					Map<String,Object> tmpExhibit = BSTracker.getInstance().getExhibitMap();
					
					if(tmpExhibit != null && tmpExhibit.size() > 0){
						exhibitQueue = (Queue<String[]>)tmpExhibit.get(DATA_TP_EXHIBIT);
					}
					
				}
				
				// Later queue entries overwrite earlier ones with the same id, so the most
				// recently noted name wins.
				Map<String,String> tmpExhibitMap = new HashMap<String,String>();
				
				if(exhibitQueue != null && exhibitQueue.size() > 0){
					
					Object[] exhibitArray = exhibitQueue.toArray();
					
					if(exhibitArray != null && exhibitArray.length > 0){
						for(int i = 0; i < exhibitArray.length; i++){
							
							try{
						
								String[] exhibitArrayTmp = (String[])exhibitArray[i];
								
								tmpExhibitMap.put(exhibitArrayTmp[0],exhibitArrayTmp[1]);
								
							}catch(Exception e){
								// Entries that are not String arrays or have fewer than two
								// elements are skipped.
								continue;
							}

						}
					}
					
				}
				
				for(String idNo : idNoList){
					
					if(tmpExhibitMap.containsKey(idNo)){
						
						readData.add(tmpExhibitMap.get(idNo));
						
					}else{
						
						readData.add("");
						
					}
					
				}
				
			}
			
			if(CyviRoCore.FLAG_OF_PRINT_LOG){
				BSDebugger.log("DEBUG_CYVIRO_EXHIBIT", "EXHIBIT DATA : "+readData.toString());
			}
			
			result = new String[readData.size()];
			
			for (int i = 0; i < readData.size(); i++) {
				result[i] = readData.get(i);
			}
		
		}catch(Exception e){
			// On any failure, returns blanks sized to the input list.
			result = new String[idNoList.size()];
			
			for (int i = 0; i < idNoList.size(); i++) {
				result[i] = "";
			}
			
			if(CyviRoCore.FLAG_OF_PRINT_LOG){
				Log.i("DEBUG_CYVIRO(SharedPreference)", "error occur. in SessionForWise.getExhibit");
			}
			
		}
		
		return result;
	}

	public Map<String, Object> getSessionInitData() {
		return sessionInitData;
	}

	/**
	 * Clearing drops the local queue, so the next noteExhibit seeds it again from BSTracker's
	 * exhibit map.
	 */
	public void init(){
		if(sessionData != null){
			sessionData.clear();
		}else{
			sessionData = new HashMap<String,Object>();
		}
	}
	
	public void noteExhibit(String idNo, String prodNm) {
		
		try{
		
			if(sessionData == null){
				sessionData = new HashMap<String,Object>();
			}
	
			if(CyviRoCore.FLAG_OF_PRINT_LOG){
				Log.i("DEBUG_CYVIRO(SharedPreference)"," sessionData.get(DATA_TP_EXHIBIT) : "+sessionData.get(DATA_TP_EXHIBIT));
			}
			
			// On the first note since init, the local queue is the one taken from BSTracker's
			// exhibit map, or a new empty LinkedList when that map is null or empty.
			if(!sessionData.containsKey(DATA_TP_EXHIBIT)){
				
				Map<String,Object> tmpExhibit = BSTracker.getInstance().getExhibitMap();
				
				if(CyviRoCore.FLAG_OF_PRINT_LOG){
					Log.i("DEBUG_CYVIRO(SharedPreference)"," tmpExhibit : "+tmpExhibit);
				}
				
				if(tmpExhibit != null && tmpExhibit.size() > 0){
					sessionData.put(DATA_TP_EXHIBIT, (Queue<String[]>)tmpExhibit.get(DATA_TP_EXHIBIT));
				}else{
					sessionData.put(DATA_TP_EXHIBIT, new LinkedList<String[]>());
				}
				
			}
			
			Queue<String[]> exhibitQueue = (Queue<String[]>)sessionData.get(DATA_TP_EXHIBIT);
			
			exhibitQueue.offer(new String[]{idNo,prodNm});
	
			// keep only the most recent entries
			if(exhibitQueue.size() > MAX_COUNT_FOR_EXHIBIT_QUEUE_SIZE){
				exhibitQueue.poll();
			}
			
			// The queue is handed back to BSTracker only when an "exhibit" init entry has been
			// set.
			if(sessionInitData != null && sessionInitData.containsKey(DATA_TP_EXHIBIT)){
				
				Map<String,Object> tmpExhibit = new HashMap<String,Object>();
				tmpExhibit.put(DATA_TP_EXHIBIT, exhibitQueue);
				
				BSTracker.getInstance().putExhibitMap(tmpExhibit);
			}
		
		}catch(Exception e){
			if(CyviRoCore.FLAG_OF_PRINT_LOG){
				Log.i("DEBUG_CYVIRO(SharedPreference)", "error occur. in SessionForWise.noteExhibit");
			}
		}
		
	}

	/**
	 * A repeated key replaces the earlier value; nothing reaches the Profiler until
	 * applySessionData is called.
	 */
	public void putInitSessionData(String key, String value) {
		
		if(sessionInitData == null){
			sessionInitData = new HashMap<String,Object>();
		}
		
		sessionInitData.put(key, value);
		
		return;
	}
	
}
