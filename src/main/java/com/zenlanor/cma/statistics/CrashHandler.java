/*
 * Process-wide handler for uncaught exceptions, kept as one static instance. init stores the
 * context, keeps the previous default handler and installs this one. On a crash, the stack trace
 * is written to a file, an analytics event is sent, the app's notifications are cancelled and the
 * process is killed. init must run before any crash, because uncaughtException uses context
 * without a check.
 */
package com.zenlanor.cma.statistics;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.zenlanor.cma.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;

public final class CrashHandler implements UncaughtExceptionHandler {
	
	private static CrashHandler instance = new CrashHandler();
	
	private Context context;
	
	private UncaughtExceptionHandler previousHandler;
	
	private CrashHandler() { }
	
	public static CrashHandler getInstance() {
		return instance;
	}
	
	public final void init(Context context) {
		this.context = context;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		saveCrashFile(ex);
		MobclickAgent.onEvent(context, "app_crash");
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels all notifications this app has shown, so none are left behind after the process
		// is killed.
		nm.cancelAll();
		DeviceUtils.killProcessAndExit(context);
	}

	/** One file per crash in filesDir/.crash, which StatisticsService (type 2) sends and then deletes. */
	private void saveCrashFile(Throwable ex) {
		File dir = new File(context.getFilesDir(), ".crash");
		// The result of mkdirs is ignored; if the directory is missing, the stream constructor
		// throws and the IOException is only printed.
		dir.mkdirs();
		try {
			// The file is named by the current epoch milliseconds, plus .txt.
			FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt"));
			out.write(Log.getStackTraceString(ex).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
