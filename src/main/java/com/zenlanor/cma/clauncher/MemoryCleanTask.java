/*
 * A one-shot Thread: run reads the white list from the preferences file named after the app's
 * package plus _preferences, in multi-process mode. It then asks ActivityManager to kill the
 * background processes of each package of every running process that is not spared.
 */
package com.zenlanor.cma.clauncher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * The clean on screen off (advanced settings' clean-memory switch): kills the background processes
 * of every package but the launcher's own (com.zenlanor) and those of the cleaner's white list.
 */
final class MemoryCleanTask extends Thread {
	private final Launcher launcher;
	private final Context context;

	MemoryCleanTask(Launcher launcher, Context context) {
		this.launcher = launcher;
		this.context = context;
	}

	@Override
	public void run() {
		LauncherApplication application = (LauncherApplication) launcher.getApplication();
		SharedPreferences preferences = application.getSharedPreferences(
				application.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		// Comma-separated package names, as the cleaner widget reads them.
		List<String> whiteList = Arrays.asList(preferences.getString("clean_white_list", "").split(","));
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			for (String pkg : process.pkgList) {
				// A substring test spares any package whose name contains com.zenlanor, while the
				// white list needs an exact match; a package listed in several processes is asked
				// to be killed once per listing.
				if (!pkg.contains("com.zenlanor") && !whiteList.contains(pkg)) {
					am.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
