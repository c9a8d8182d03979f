/*
 * Closes the preview's delete dialog without deleting anything; the activity passed to the
 * constructor is not kept.
 */
package com.zenlanor.cma.picwall.activity;

import android.content.DialogInterface;

/** "No" in the preview's delete dialog. */
final class DeleteNoListener implements DialogInterface.OnClickListener {
	DeleteNoListener(PicWallFlingActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
