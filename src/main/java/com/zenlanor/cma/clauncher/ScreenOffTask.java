/*
 * Sets the flag marking that the workspace needs a refresh, then schedules it. LauncherReceiver
 * posts this on screen off, and an unlock clears the flag again.
 */
package com.zenlanor.cma.clauncher;

final class ScreenOffTask implements Runnable {
	ScreenOffTask(LauncherReceiver receiver) {
		this.receiver = receiver;
	}

	final LauncherReceiver receiver;

	public final void run() {
		receiver.launcher.mWorkspaceNeedsRefresh = true;
		receiver.launcher.scheduleWorkspaceRefresh();
	}
}
