/*
 * Carries a theme package name and a file name from the broadcast receiver, and hands both to the
 * launcher's applyActiveTheme when run.
 */
package com.zenlanor.cma.clauncher;

final class ApplyActiveThemeTask implements Runnable {
	ApplyActiveThemeTask(LauncherReceiver receiver, String p, String f) {
		this.receiver = receiver;
		packageName = p;
		fileName = f;
	}

	final LauncherReceiver receiver;
	private final String packageName;
	private final String fileName;

	public final void run() {
		receiver.launcher.applyActiveTheme(packageName, fileName);
	}
}
