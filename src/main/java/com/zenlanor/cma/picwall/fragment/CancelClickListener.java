/*
 * Only dismisses the delete dialog; the selected pictures and edit mode stay as they were.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.DialogInterface;

/** "No" in the delete dialog. */
final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(NativeFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
