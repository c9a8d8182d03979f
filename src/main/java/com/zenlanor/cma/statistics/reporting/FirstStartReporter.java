/*
 * Reports a device profile once on first start. sendFirstStartStats builds a private reporter
 * whose constructor gathers date, device, network, user-agent and launcher fields, then sends them
 * by HTTP GET to the first-start URL. On a 200 reply it disables the FirstTimeStartup component,
 * and isComponentEnabled reads that component's state, so later calls return early. When offline,
 * when the request throws or when the reply is not 200, it schedules a StatisticsService alarm of
 * type 4 instead.
 */
package com.zenlanor.cma.statistics.reporting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.statistics.FirstTimeStartup;
import com.zenlanor.cma.statistics.ReportField;
import com.zenlanor.cma.statistics.StatUtils;
import com.zenlanor.cma.statistics.StatisticsService;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class FirstStartReporter {

	HashMap<String,String> params;

    private Context context;
    /**
     * These bounds are passed to scheduleRandomAlarm for type 4 retries; being static, they are
     * shared by every instance.
     */
    private static int minDelay = 2;
    private static int maxDelay = 5;
    
    private FirstStartReporter (Context context, String userAgent) {
    	this.context = context;
    	
    	this.params = new HashMap<String,String>();  
        params.put(ReportField.date.toString(), StatUtils.getLastStatDate(this.context));  
        params.put(ReportField.serial.toString(), StatUtils.getImei(this.context));
        params.put(ReportField.channelId.toString(), StatUtils.getChannel(this.context));
        params.put(ReportField.versionId.toString(), StatUtils.getVersionCode(this.context));
        params.put(ReportField.phoneModelName.toString(), Build.MODEL);
        params.put(ReportField.resolutionName.toString(), StatUtils.getScreenSize(context));
        params.put(ReportField.androidVersion.toString(), Build.VERSION.RELEASE);
        params.put(ReportField.networkType.toString(), StatUtils.getNetworkType(context));
        params.put(ReportField.androidId.toString(), StatUtils.getAndroidId(context));
        params.put(ReportField.mac.toString(), StatUtils.getMacAddress(context));
        params.put(ReportField.ua.toString(), userAgent);
        params.put(ReportField.locale.toString(), StatUtils.getLocalIp());
        params.put(ReportField.launchers.toString(), StatUtils.getLauncherNames(this.context));
    }
    
    private void scheduleRetry() {
    	Intent intent = new Intent(context, StatisticsService.class);
    	intent.putExtra("type", 4);
    	StatUtils.scheduleRandomAlarm(context, intent, 4, minDelay, maxDelay);
    }
	/**
     * 发送当前手机的配置信息
     */

    public static void sendFirstStartStats(Context context, String userAgent) {
    	if (! isComponentEnabled(context)) {
    		return;
    	}
    	// The date is saved before the reporter is built, because the constructor reads
    	// getLastStatDate for the date field.
    	StatUtils.saveStatDate(context);
        FirstStartReporter reporter = new FirstStartReporter(context, userAgent);
        if (!DeviceUtils.isNetworkConnected(reporter.context)) {
            reporter.scheduleRetry();
            return;
        }
        HttpResponse response;
		try {
			response = StatUtils.httpGet(StatUtils.buildQuery(reporter.params, AppBuildConfig.FIRST_START_URL));
		} catch (Exception e) {
			 reporter.scheduleRetry();
			 return;
		}

        // Disabling the component marks the report as sent. DONT_KILL_APP keeps the running
        // process alive while the setting changes.
        if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
            //置标志，防止再次发送
            PackageManager pm = reporter.context.getPackageManager();
            ComponentName componentName = new ComponentName(reporter.context, FirstTimeStartup.class);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
             reporter.scheduleRetry();
        }
    }
    
    /**
     * Only an explicit DISABLED state returns false. The default and enabled states both count as
     * still pending, so the report keeps being attempted until a 200 reply disables the component.
     */
    public static boolean isComponentEnabled(Context context) {
    	PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, FirstTimeStartup.class);
        
        int status = pm.getComponentEnabledSetting(componentName);
        if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
        	return false;
        } else {
        	return true;
        }
    }
}
