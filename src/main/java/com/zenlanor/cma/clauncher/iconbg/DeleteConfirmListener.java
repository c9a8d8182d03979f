/*
 * Click handler for the delete dialog's confirm button: it calls the activity's static
 * deleteSelectedItems for the stored activity, then dismisses the dialog.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.DialogInterface;

/** "Yes" in the delete dialog: removes the selected downloaded backgrounds. */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final NativeIconBgActivity activity;

	DeleteConfirmListener(NativeIconBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NativeIconBgActivity.deleteSelectedItems(activity);
		dialog.dismiss();
	}
}
