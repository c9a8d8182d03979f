/*
 * Wraps WallPaperBrowseActivity.reload for one activity, so the reload can be handed around and
 * run as a Runnable.
 */
package com.zenlanor.elegant.wallpaper;

final class ReloadRunnable implements Runnable {
	final WallPaperBrowseActivity activity;
	
	
	ReloadRunnable(WallPaperBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		WallPaperBrowseActivity.reload(activity);
	}
}
