/*
 * Confirms the preview's delete dialog by asking the activity to delete its current picture, then
 * closing the dialog.
 */
package com.zenlanor.cma.picwall.activity;

import android.content.DialogInterface;

/** "Yes" in the preview's delete dialog. */
final class DeleteYesListener implements DialogInterface.OnClickListener {
	private final PicWallFlingActivity activity;

	DeleteYesListener(PicWallFlingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteCurrentPicture();
		dialog.dismiss();
	}
}
