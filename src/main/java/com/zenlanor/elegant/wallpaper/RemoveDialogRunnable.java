/*
 * Runnable that removes the browse screen's managed dialog with id 1001.
 */
package com.zenlanor.elegant.wallpaper;

final class RemoveDialogRunnable implements Runnable {
	final WallPaperBrowseActivity activity;
	
	RemoveDialogRunnable(WallPaperBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// removeDialog also discards the saved dialog instance, so a later showDialog with this id
		// builds the dialog afresh.
		activity.removeDialog(1001);
	}
}
