/*
 * Removes launcher dialogs 3 and 5, which the item and icon theme-apply tasks show.
 */
package com.zenlanor.cma.clauncher;

final class RemoveDialogsTask implements Runnable {
	RemoveDialogsTask(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public final void run() {
		launcher.removeDialog(3);
		launcher.removeDialog(5);
	}
}
