/*
 * Replays a wallpaper change that LauncherReceiver recorded. When the saved flag is set and the
 * current theme version is -1, it calls onUserWallpaperChanged and clears the flag. Otherwise the
 * flag stays set for a later check.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPreferences;

final class ThemeCheckTask implements Runnable {
	ThemeCheckTask(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public final void run() {
		AppPreferences desktopSettings = AppPreferences.getInstance();
		boolean flag = desktopSettings.isWallpaperChanged();
		if (flag) {
			com.zenlanor.cma.resource.ThemeManager manager = com.zenlanor.cma.resource.ThemeManager
					.getInstance();
			if (manager.getCurrentTheme().getVersion() == -1) {
				launcher.onUserWallpaperChanged();
				desktopSettings.setWallpaperChanged(false);
			}
		}
	}
}
