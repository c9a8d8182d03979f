package com.zenlanor.cma.statistics;

import android.app.NotificationManager;
import android.content.Context;

import com.zenlanor.cma.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.Thread.UncaughtExceptionHandler;

public final class CrashHandler implements UncaughtExceptionHandler {
	
	private static CrashHandler instance = new CrashHandler();
	
	private Context context;
	
	private UncaughtExceptionHandler previousHandler;
	
	private CrashHandler() { }
	
	public static CrashHandler getInstance() {
		return instance;
	}
	
	/**
	 * Call once at startup, so that context is set before any uncaught exception.
	 */
	public final void init(Context context) {
		this.context = context;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		MobclickAgent.onEvent(context, "app_crash");
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		// The process ends here; previousHandler is never invoked.
		DeviceUtils.killProcessAndExit(context);
	}
	
}
