/*
 * Dismisses the dialog first and then finishes the activity passed at construction, so the dialog
 * is gone before the preview screen ends.
 */
package com.zenlanor.cma.picwall.activity;

import android.content.DialogInterface;

/** "Yes" to leaving the preview while it downloads. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final PicWallFlingActivity activity;

	ExitConfirmListener(PicWallFlingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
