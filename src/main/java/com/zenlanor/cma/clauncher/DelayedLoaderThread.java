/*
 * Runs on a background thread. It waits one second, records through ThemePaths whether the current
 * theme is available to the application, then starts the launcher's background load.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.resource.ThemePaths;

final class DelayedLoaderThread extends Thread {
	DelayedLoaderThread(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ThemeManager manager = ThemeManager.getInstance();
		boolean flag = manager.getCurrentTheme().isAvailable(
				launcher.getApplication());
		ThemePaths.setThemeApplied(launcher, flag);
		launcher.startBackgroundLoad();
	}
}
