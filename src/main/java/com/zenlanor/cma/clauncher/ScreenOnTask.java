/*
 * Notifies the launcher that its workspace changed; LauncherReceiver runs this on the UI thread at
 * screen on.
 */
package com.zenlanor.cma.clauncher;

final class ScreenOnTask implements Runnable {
	ScreenOnTask(LauncherReceiver receiver) {
		this.receiver = receiver;
	}

	final LauncherReceiver receiver;

	public final void run() {
		receiver.launcher.notifyWorkspaceChanged();
	}
}
