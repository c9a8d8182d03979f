/*
 * Sends the device serial, channel, version code and Android release to the device-info URL in one
 * HTTP GET. It schedules a StatisticsService alarm of type 1 when the device is offline, when the
 * request throws or when the reply is not 200.
 */
package com.zenlanor.cma.statistics.reporting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.statistics.ReportField;
import com.zenlanor.cma.statistics.StatUtils;
import com.zenlanor.cma.statistics.StatisticsService;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class DeviceInfoReporter {

	private Context context;
	private HashMap<String,String> params;

	/**
	 * The parameter map is filled once here, so every report call on this instance sends the same
	 * values.
	 */
	public DeviceInfoReporter(Context context) {
		this.context = context;
		params = new HashMap<String,String>();
		
		params.put(ReportField.serial.toString(), StatUtils.getImei(context));
		params.put(ReportField.channelId.toString(), StatUtils.getChannel(context));
		params.put(ReportField.versionId.toString(), StatUtils.getVersionCode(context));
        params.put(ReportField.androidVersion.toString(), Build.VERSION.RELEASE);
	}
	
	private void scheduleRetry() {
		Intent intent = new Intent(context, StatisticsService.class);
        intent.putExtra("type", 1);
    	StatUtils.scheduleRandomAlarm(context, intent, 1, 6, 12);
	}
	
	public final void report() {
		if (!DeviceUtils.isNetworkConnected(context)) {
            scheduleRetry();
            return;
        }
		
		HttpResponse response;
		try {
			response = StatUtils.httpGet(StatUtils.buildQuery(params, AppBuildConfig.DEVICE_INFO_URL));
		} catch (Exception e) {
			scheduleRetry();
			return;
		}

        // A non-200 reply is treated like a failure; nothing further happens on success.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            scheduleRetry();
        }

	}
}
