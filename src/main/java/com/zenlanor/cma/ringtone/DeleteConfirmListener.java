/*
 * Handles the positive button of the local-ringtone delete confirmation.
 */
package com.zenlanor.cma.ringtone;

import android.content.DialogInterface;

/** Deletes the checked local ringtones and leaves edit mode. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final RingNativeFragment fragment;

	public DeleteConfirmListener(RingNativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Deletion runs before onBack, so the rows are still checked when their files are removed.
		fragment.notifier.deleteChecked();
		fragment.onBack();
		dialog.dismiss();
	}
}
