/*
 * Uploads crash logs kept as files in a ".crash" folder under the app's files directory.
 * reportCrashes reads each file and sends its text as the content parameter of an HTTP GET to the
 * crash URL. It deletes each file the server answers with 200. It schedules a StatisticsService
 * alarm of type 2 when the device is offline or when any file stays unsent. hasCrashFiles lets
 * callers check for pending files without creating an instance.
 */
package com.zenlanor.cma.statistics.reporting;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.statistics.ReportField;
import com.zenlanor.cma.statistics.StatUtils;
import com.zenlanor.cma.statistics.StatisticsService;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EncodingUtils;

public final class CrashReportUploader {
   
    
    private Context context;
    
    public CrashReportUploader(Context context) {
        this.context = context;
    }

    /**
     * 检查是否有崩溃文件需要发送
     * @param context
     * @return
     */
    public static boolean hasCrashFiles(Context context) {
        // True only when the folder exists, is a directory and lists at least one entry; a null
        // from listFiles counts as empty.
        boolean has = false;
        File filesDir = context.getFilesDir();
        File crashDir = new File(filesDir, ".crash");
        if (crashDir.exists() && crashDir.isDirectory()) {
            File[] files = crashDir.listFiles();
            if (files != null && files.length > 0) {
                has = true;
            }
        }
        return has;
    }
    
    /**
     * 发送崩溃日志
     * @param reportContext
     * @return
     */
    private static boolean uploadCrashReport(String reportContext) {

    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put(ReportField.content.toString(), reportContext);
    	
    	HttpResponse response;
    	try {
    		// Any exception or error while building the query or sending the request counts as a
    		// failed upload, so the caller keeps the file for a later retry.
    		response = StatUtils.httpGet(StatUtils.buildQuery(params, AppBuildConfig.CRASH_REPORT_URL));
    	} catch (Exception | Error e) {
    		return false;
    	}
        return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }
    
    private void scheduleRetry() {
    	Intent intent = new Intent(context, StatisticsService.class);
    	intent.putExtra("type", 2);
    	StatUtils.scheduleRandomAlarm(context, intent, 2, 12, 24);
    }
    
    public final void reportCrashes() {
    	// When offline, no file is tried; a retry is scheduled and every file stays on disk.
    	if (!DeviceUtils.isNetworkConnected(context)) {
            scheduleRetry();
            return;
        }
    	
    	File filesDir = context.getFilesDir();
    	File crashDir = new File(filesDir, ".crash");
		if (!crashDir.exists() || !crashDir.isDirectory()) {
			return;
		}
		
		File [] files = crashDir.listFiles();
		if (files == null || files.length <= 0) {
			return;
		}
    	
		// Counts down once per file deleted after a 200 reply. Files that fail to upload or throw
		// IOException stay counted, so any leftover triggers a single retry after the loop.
		int unsend = files.length;
		for (int i = 0; i < files.length; i ++) {
			try {
				InputStream instream = new FileInputStream(files[i]);
				DataInputStream in = new DataInputStream(instream);  
				// The file is read into one buffer sized by available() and decoded as UTF-8
				// before it is sent.
				int len = in.available();
                byte[] buffer = new byte[len];
                in.read(buffer);
                if (uploadCrashReport(EncodingUtils.getString(buffer, "UTF-8"))) {
                	files[i].delete();
                	unsend --;
                }
                instream.close();  	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (unsend > 0) {
			scheduleRetry();
		}
    	
    }
    
    
}
