/*
 * Passes the held FolderIcon to Launcher.access$3800 when run as a posted Runnable.
 */
package com.zenlanor.cma.clauncher;

final class IconRefreshTask implements Runnable {
	final Launcher launcher;

	IconRefreshTask(Launcher launcher, FolderIcon icon) {
		this.launcher = launcher;
		this.icon = icon;
	}

	private final FolderIcon icon;

	public final void run()
	{
		Launcher.access$3800(icon);
	}
}
