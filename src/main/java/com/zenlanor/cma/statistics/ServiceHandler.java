/*
 * Runs statistics tasks on the StatisticsService worker thread, choosing the task by msg.what.
 * Type 0 queues further tasks as new service starts: first-start stats if that component is
 * enabled, crash upload if crash files exist, and always the daily upload. Type 5 records an
 * event-count string, and types 1 to 4 call one reporter each. Every branch ends with
 * stopSelf(arg1).
 */
package com.zenlanor.cma.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.cma.statistics.reporting.CrashReportUploader;
import com.zenlanor.cma.statistics.reporting.DailyStatsUploader;
import com.zenlanor.cma.statistics.reporting.DeviceInfoReporter;
import com.zenlanor.cma.statistics.reporting.FirstStartReporter;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
	
	/**
	 * A weak reference, so the handler does not keep the service alive; handleMessage uses it
	 * without a null check.
	 */
	WeakReference<StatisticsService> serviceRef;
    
    ServiceHandler(StatisticsService service) {
        serviceRef = new WeakReference(service);
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	StatisticsService service = serviceRef.get();
    	Context context = service.getApplicationContext();
    	
    	// 0: default task, schedules the other tasks
    	if (msg.what == 0) {
    		
    		// Polls in 100 ms waits until the service's handler field is set, because the
    		// startTask calls below are delivered through that handler.
    		while (service.handler == null) {
	    		synchronized (service) {
					try {
						service.wait(100);
					} catch (InterruptedException e) {
					}
	    		}
	    	}
    		
    		if (FirstStartReporter.isComponentEnabled(context)) {
    			StatisticsService.startTask(context, 4);
    		}
    		if (CrashReportUploader.hasCrashFiles(context)) {
    			StatisticsService.startTask(context, 2);
    		}
    		StatisticsService.startTask(context, 3);
    		
    		// stopSelf with this start id stops the service only if it is the latest one; the
    		// tasks queued above have newer ids, so the service stays up for them.
    		service.stopSelf(msg.arg1);
        	return;
    	}
    	
    	// 5: record event counts
    	if (msg.what == 5) {
			// msg.obj is the colon-separated count string built by StatEvent.report.
			DailyStatsUploader.recordEvent(context, (String)msg.obj);
			service.stopSelf(msg.arg1);
			return;
		}
    	
    	// 4: first start, 1: device info, 2: crash reports, 3: daily statistics
    	if (msg.what == 4) {
    		FirstStartReporter.sendFirstStartStats(context, service.userAgent);
    	} else if (msg.what == 1) {
    		new DeviceInfoReporter(context).report();
		} else if (msg.what == 2) {
			// Checked again because a type 2 start can come from startTask directly, without the
			// check made in type 0.
			if (CrashReportUploader.hasCrashFiles(context)) {
	    		new CrashReportUploader(context).reportCrashes();
			}
		} else if (msg.what == 3) {
			new DailyStatsUploader(context).uploadPending();
		}
		service.stopSelf(msg.arg1);
    }
}
