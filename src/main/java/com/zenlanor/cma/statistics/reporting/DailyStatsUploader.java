/*
 * Keeps per-day event counts in the behavior SharedPreferences and uploads them as JSON. Keys are
 * "yyyy-MM-dd:versionCode", and values are colon-separated counts with one position per StatEvent
 * in declaration order; recordEvent adds new counts into today's key. uploadPending first makes
 * sure today's key exists. loadRecords and convertRecords then turn every stored entry into a JSON
 * record through buildJsonRecord, and each record is sent by HTTP GET to the behavior URL. Entries
 * answered with 200 are removed, and a StatisticsService alarm of type 3 is scheduled at the end
 * of every run.
 */
package com.zenlanor.cma.statistics.reporting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.statistics.ReportField;
import com.zenlanor.cma.statistics.StatEvent;
import com.zenlanor.cma.statistics.StatUtils;
import com.zenlanor.cma.statistics.StatisticsService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DailyStatsUploader {
    
    private Context context;
    
    public DailyStatsUploader(Context context) {
        this.context = context;
    }
    
    /**
     * Builds one JSON object per stored day: device and app fields, plus a statistics array
     * holding one {eventCode: count} object for every StatEvent. An empty record gives active
     * "false" and an empty array. Otherwise position i of the split record is the count for
     * StatEvent.values()[i], and missing, unparsable or negative entries become 0, so "4:x:-2"
     * with four events gives 4, 0, 0, 0.
     */
    private static String buildJsonRecord(Context context, String date, String versionCode, String record) {
    	JSONObject jsonRecord = new JSONObject();
    	String[] codes = record.split(":");
    	try {
    		jsonRecord.put(ReportField.serial.toString(), StatUtils.getImei(context));
    		jsonRecord.put(ReportField.date.toString(), date);
    		jsonRecord.put(ReportField.versionId.toString(), versionCode);
            jsonRecord.put(ReportField.androidVersion.toString(), Build.VERSION.RELEASE);
            jsonRecord.put(ReportField.active.toString(), record.length() > 0 ? "true" : "false");
            jsonRecord.put(ReportField.channelId.toString(), StatUtils.getChannel(context));
            jsonRecord.put(ReportField.networkType.toString(), StatUtils.getNetworkType(context));
            jsonRecord.put(ReportField.androidId.toString(), StatUtils.getAndroidId(context));
            jsonRecord.put(ReportField.mac.toString(), StatUtils.getMacAddress(context));
            
            JSONArray stats = new JSONArray();
            if(record.length() > 0 && codes != null) {
            	for (int i = 0; i < StatEvent.values().length; ++i) {
            		JSONObject event = new JSONObject();
            		StatEvent statEv = StatEvent.values()[i];

            		int times = 0;
            		try {
            			times = Integer.parseInt(codes[i]);
            		} catch (Exception ex) { //该记录还没被初始化
            			times = 0;
            		}
            		if(times < 0) {
            			times = 0;
            		}
            		event.put(statEv.getCode(), times);
            		stats.put(event);
            	}
            }
            jsonRecord.put(ReportField.statistics.toString(), stats);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return jsonRecord.toString();
    }
	/**
	 * Adds two colon-separated count strings position by position, so "3:1" and "2:4" give "5:5".
	 * A null or empty current returns newCounts unchanged, and differing lengths return null. If
	 * either entry at a position fails to parse, that position becomes 0, so "3:1" and "2:x" give
	 * "5:0".
	 */
	private static String mergeCounts(String current, String newCounts) {
		if(current == null || "".equals(current)) {
			return newCounts;
		}
        
        StringBuffer temp = new StringBuffer();
        String[] old = current.split(":");
        String[] add = newCounts.split(":");
		if(old.length != add.length) {
			return null;
		}
        for (int i = 0; i < add.length; i++) {
            String separator = temp.length() == 0 ? "" : ":";
            int oldCount = 0;
            int addCount;
            try {
                addCount = Integer.parseInt(add[i]);
                oldCount = Integer.parseInt(old[i]);
            } catch (Exception e) { //unparsable entry counts as 0
                addCount = 0;
            }
            temp.append(separator).append(addCount + oldCount);
        }
        return temp.toString();
	}
    /**
     * Returns null if reading the preferences throws; uploadPending treats that as nothing to
     * upload.
     */
    private static Map<String,String> loadRecords(Context context, SharedPreferences prefs) {
    	Map<String,?> records = new HashMap<String,String>();
    	try{
        	records = prefs.getAll();
    	} catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    	return convertRecords(context, prefs, records);
    }
    
	/**
	 * Maps each preference key to its JSON record. A key that does not split on ":" into exactly
	 * two parts is deleted from the preferences and skipped. A non-numeric version part is
	 * replaced by the current version code in the JSON only; the key itself is kept, so a
	 * successful upload can still remove it.
	 */
	private static Map<String,String> convertRecords(Context context, SharedPreferences prefs, Map<String,?> prefsRecords) {
    	Map<String,String> ret = new HashMap<String,String>();
    	Set<String> keys = prefsRecords.keySet();
    	for(String recordKey : keys) {
    		String [] strs = recordKey.split(":");
    		
    		String record = (String)prefsRecords.get(recordKey);
    		if(strs.length != 2) {
    			prefs.edit().remove(recordKey).commit(); //移除脏数据
    		} else {
    			try {
    				Integer.parseInt(strs[1]);
    			} catch (Exception ex) { //dirty data
    				strs[1] = StatUtils.getVersionCode(context);
    			}
    			ret.put(recordKey, buildJsonRecord(context, strs[0], strs[1], record));
    		}
    	}
    	return ret;
    }
    
    /**
     * Null or empty counts are ignored. A missing key for today stores the counts as given, and an
     * existing one is merged with them. If the lengths differ, today's entry is deleted rather
     * than stored with a bad value.
     */
    public static void recordEvent(Context context, String counts) {
    	if(counts == null || "".equals(counts)) {
    		return;
    	}
    	String dateStr = StatUtils.formatDate("yyyy-MM-dd", new Date());
    	String record = dateStr + ":" + StatUtils.getVersionCode(context);
        SharedPreferences prefs = null;
        try {
            prefs = StatUtils.getBehaviorPrefs(context);
            Map<String,?> prefsRecords = prefs.getAll();
            
            if(prefsRecords != null && prefsRecords.containsKey(record)) {
            	Object count = prefsRecords.get(record);
            	
            	//merge counts
            	String merged = mergeCounts((String)count, counts);
            	if(merged == null) { //counts don't line up
            		prefs.edit().remove(record).commit();
            	} else {
	            	prefs.edit().putString(record, merged).commit();
            	}
            } else {
            	prefs.edit().putString(record, counts).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
   
    
    private static boolean uploadRecord(String record) {
    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put(ReportField.content.toString(), record);
    	HttpResponse response;
    	try {
    		response = StatUtils.httpGet(StatUtils.buildQuery(params, AppBuildConfig.BEHAVIOR_REPORT_URL));
    	} catch (Exception e) {
    		return false;
    	}
    	return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }
    
    private void scheduleRetry() {
    	Intent intent = new Intent(context, StatisticsService.class);
    	intent.putExtra("type", 3);
    	StatUtils.scheduleRandomAlarm(context, intent, 3, 12, 24);
    }
    
    public final void uploadPending() {
		Context context = this.context;
        // Today's key gets an empty value if it is absent, so a day with no events still produces
        // a record with active "false".
        String today = StatUtils.formatDate("yyyy-MM-dd", new Date()) + ":" + StatUtils.getVersionCode(context);
        SharedPreferences prefs = null;
        try {
            prefs = StatUtils.getBehaviorPrefs(context);
            Map<String,?> prefsRecords = prefs.getAll();
            if(prefsRecords == null || prefsRecords.containsKey(today)) {
            	//do nothing
            } else {
            	prefs.edit().putString(today, "").commit();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		
    	// The network check comes after the placeholder write, so today's key exists even when the
    	// device is offline.
    	if (!DeviceUtils.isNetworkConnected(context)) {
            scheduleRetry();
            return;
        }
    	
    	prefs = StatUtils.getBehaviorPrefs(context);
    	Map<String,String> prefsRecords = loadRecords(context,prefs);
    	
    	if(prefsRecords == null || prefsRecords.size() == 0 ) { //Nothing to upload
    		scheduleRetry();
    		return;
    	}
    	
		// Entries whose upload fails stay in the preferences for the next run. Today's entry is
		// sent and removed as well, and a later recordEvent call starts it again from the new
		// counts.
		Set<String> keys = prefsRecords.keySet();
		for(String recordKey : keys) {
			if(uploadRecord(prefsRecords.get(recordKey))) {
				prefs.edit().remove(recordKey).commit();
			}
		}
		//安排下次上传
		scheduleRetry();
    	return;
    }
}
