/*
 * Frees memory off the main thread by killing the background processes of running apps. It reads a
 * comma-separated whitelist from the app's default preferences and sends message 3 to the layer's
 * handler. It then walks every running process and kills each listed package unless its name
 * contains com.zenlanor or appears in the whitelist.
 */
package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

final class KillProcessThread extends Thread
{
	private Context context;
	public KillProcessThread(CleanMemoryLayer l,Context context){
		super();
		layout = l;
		this.context = context;
	}

	@Override
	public final void run()
	{
		super.run();
		LauncherApplication app = (LauncherApplication) ((Launcher)layout.context).getApplication();
		// The package name plus _preferences is the default preference file name, and
		// multi-process mode rereads values written by another process.
		final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences",
			Context.MODE_MULTI_PROCESS);
		String cleanWhitelist = prefs.getString("clean_white_list", "");
		List<String> whiteList = new ArrayList<String>();
		if (cleanWhitelist != null && cleanWhitelist.length() > 0)
		{			
			// Names are split as stored, without trimming; an empty or missing string leaves the
			// list empty.
			String[] packageNames = cleanWhitelist.split(",");
			for (String packageName : packageNames)
			{
				whiteList.add(packageName); 
			}
		}
		
		// The layer's handler hears of the run before any kill is issued.
		layout.handler.sendEmptyMessage(3);
		ActivityManager am = (ActivityManager) context
			.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo process : am
			.getRunningAppProcesses())
		{

			// A package shared by several processes is passed to the kill call once for each
			// process it appears in.
			for (String pkgName : process.pkgList)
			{
				// Skip own packages and white-listed ones
				if (!pkgName.contains("com.zenlanor") && !whiteList.contains(pkgName)) {
					am.killBackgroundProcesses(pkgName);
				}
			}
		}
		
				
	}

	final CleanMemoryLayer layout;
}
