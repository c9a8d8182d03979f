/*
 * When run, makes the hotseat's launcher refresh its workspace, passing the flags true and false.
 */
package com.zenlanor.cma.clauncher;

final class HotseatLayoutRunnable implements Runnable {
	final Hotseat hotseat;

	HotseatLayoutRunnable(Hotseat hotseat) {
		this.hotseat = hotseat;
	}

	public final void run() {
		this.hotseat.launcher.refreshWorkspace(true, false);
	}
}
