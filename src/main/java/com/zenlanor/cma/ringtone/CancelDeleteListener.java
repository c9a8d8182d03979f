/*
 * Only dismisses the delete confirmation; the checked rows and edit mode are left as they were, so
 * the user can change the selection.
 */
package com.zenlanor.cma.ringtone;

import android.content.DialogInterface;

/** Keeps the checked local ringtones. */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
	private final RingNativeFragment fragment;

	public CancelDeleteListener(RingNativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
