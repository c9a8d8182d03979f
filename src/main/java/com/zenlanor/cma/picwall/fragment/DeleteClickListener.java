/*
 * Calls the fragment's deleteSelected before dismissing, so the deletion starts while the dialog
 * is still up; that method decides what is removed.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.DialogInterface;

/** "Yes" in the delete dialog: deletes the selected pictures. */
final class DeleteClickListener implements DialogInterface.OnClickListener {
	private final NativeFragment fragment;

	DeleteClickListener(NativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteSelected();
		dialog.dismiss();
	}
}
