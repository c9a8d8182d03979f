/*
 * Removes dialog 1001 from the task's activity; DismissDialogTask posts it to the UI thread.
 */
package com.zenlanor.elegant.wallpaper;

final class DismissDialogRunnable implements Runnable {
	
	final DismissDialogTask task;
	
	DismissDialogRunnable(DismissDialogTask task) {
		this.task = task;
	}

	public final void run() {
		task.activity.removeDialog(1001);
	}
}
