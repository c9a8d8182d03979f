/*
 * Holds the four icon-styling strings taken from an applyiconmat broadcast. When run, it passes
 * them unchanged, in the same order, to the launcher's applyIconMat.
 */
package com.zenlanor.cma.clauncher;

final class ApplyIconMatTask implements Runnable {
	ApplyIconMatTask(LauncherReceiver receiver, String iconMat, String iconMask,
			String i, String s) {
		this.receiver = receiver;
		this.iconMat = iconMat;
		this.iconMask = iconMask;
		iconCover = i;
		iconBoolean = s;
	}

	final LauncherReceiver receiver;
	private final String iconMat;
	private final String iconMask;
	private final String iconCover;
	private final String iconBoolean;

	public final void run() {
		receiver.launcher.applyIconMat(iconMat, iconMask, iconCover, iconBoolean);
	}
}
