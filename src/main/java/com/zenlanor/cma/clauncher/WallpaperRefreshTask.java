/*
 * Calls WallpaperHolder.update for the launcher when run, as the receiver also does after a
 * wallpaper change.
 */
package com.zenlanor.cma.clauncher;

final class WallpaperRefreshTask implements Runnable {
	WallpaperRefreshTask(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public void run() {
		WallpaperHolder.update(launcher);
	}
}
