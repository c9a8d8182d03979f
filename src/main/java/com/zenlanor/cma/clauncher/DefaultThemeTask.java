/*
 * Runs the launcher's applyDefaultTheme; LauncherReceiver queues this task on a defaulttheme
 * broadcast.
 */
package com.zenlanor.cma.clauncher;

final class DefaultThemeTask implements Runnable {
	DefaultThemeTask(LauncherReceiver receiver) {
		this.receiver = receiver;
	}

	final LauncherReceiver receiver;

	public final void run() {
		receiver.launcher.applyDefaultTheme();
	}
}
