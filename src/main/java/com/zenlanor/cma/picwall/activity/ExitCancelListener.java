/*
 * Dismisses the confirmation dialog and does nothing else, so the preview and its download carry
 * on as before.
 */
package com.zenlanor.cma.picwall.activity;

import android.content.DialogInterface;

/** "No" to leaving the preview while it downloads. */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	ExitCancelListener(PicWallFlingActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
