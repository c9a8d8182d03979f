/*
 * Runs the activity's background processing on the calling thread, then posts the dialog removal
 * to the UI thread.
 */
package com.zenlanor.elegant.wallpaper;

final class DismissDialogTask implements Runnable {

	final WallPaperBrowseActivity activity;

	DismissDialogTask(WallPaperBrowseActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.processInBackground();

		activity.runOnUiThread(new DismissDialogRunnable(this));
	}
}
