/*
 * Defers a theme switch by storing the theme package and id from the receiver's broadcast, then
 * applying them through the launcher when run.
 */
package com.zenlanor.cma.clauncher;

final class ApplyThemeTask implements Runnable {
	ApplyThemeTask(LauncherReceiver receiver, String s, String o) {
		this.receiver = receiver;
		themePackage = s;
		themeId = o;
	}

	final LauncherReceiver receiver;
	private final String themePackage;
	private final String themeId;

	public final void run() {
		receiver.launcher.applyThemePackage(themePackage, themeId);
	}
}
