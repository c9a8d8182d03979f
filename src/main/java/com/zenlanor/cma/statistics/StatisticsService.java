/*
 * A started service that runs statistics tasks on its own background looper thread. onCreate
 * caches the user agent and starts the thread, and run creates the looper and a ServiceHandler.
 * onStartCommand waits until the handler exists, then posts one message per start: "type" as what,
 * "data" as obj and the start id as arg1. startDefaultTask and startTask are the entry points for
 * other code.
 */
package com.zenlanor.cma.statistics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class StatisticsService extends Service implements Runnable {
	
	private volatile Looper looper;
    volatile ServiceHandler handler;
	
    static String userAgent = "null";
    
	@Override
	public void onCreate() {
		userAgent = StatUtils.getUserAgent(getApplicationContext());
		super.onCreate();
	    // Runs run() on a new thread named after this class.
	    new Thread(null, this, this.getClass().getName()).start();
	}

    @Override
	public void onDestroy() {
    	// onDestroy can come before the worker has published looper, so it waits until looper is
    	// set before quitting, which ends the worker thread.
    	while (looper == null) {
    		synchronized (this) {
    			try {
    				this.wait(100);
				} catch (InterruptedException e) {
				}
    		}
    	}
        looper.quit();
	}
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
        	// Blocks the caller in 100 ms waits until run() has set handler; nothing calls notify,
        	// so each wait runs its full timeout.
        	while (handler == null) {
        		synchronized (this) {
					try {
						this.wait(100);
					} catch (InterruptedException e) {
					}
        		}
        	}
        	// A missing "type" extra reads as 0, the default task; an intent with no extras makes
        	// getExtras return null here.
        	int type = intent.getExtras().getInt("type");
        	String data = intent.getExtras().getString("data");
        	Message msg = handler.obtainMessage(type);
        	msg.arg1 = startId;
        	msg.obj = data;
        	handler.sendMessage(msg);
        	// If the process is killed before the message is handled, the system delivers this
        	// intent again.
        	return Service.START_REDELIVER_INTENT;
        }
		return Service.START_NOT_STICKY;
	}

	@Override
	public void run() {
		// Priority 13 is lower than the default 0, between the background level 10 and the lowest
		// level 19.
		Process.setThreadPriority(13);
        Looper.prepare();
        looper = Looper.myLooper();
        // Created after Looper.prepare, so the handler is bound to this thread's looper and runs
        // its messages here.
        handler = new ServiceHandler(this);
        Looper.loop();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public static void startDefaultTask(Context context) {
		Intent service = new Intent(context, StatisticsService.class);
		service.putExtra("type", 0);
		context.startService(service);
	}
	
	public static void startTask(Context context, int what) {
		Intent service = new Intent(context, StatisticsService.class);
		service.putExtra("type", what);
		context.startService(service);
	}
}
