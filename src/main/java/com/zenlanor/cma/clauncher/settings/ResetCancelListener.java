/*
 * Negative button of AdvancedActivity's reset dialog.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.DialogInterface;

/**
 * Cancel of the reset dialog: closes the dialog.
 */
final class ResetCancelListener implements DialogInterface.OnClickListener {

	private final AdvancedActivity activity;

	ResetCancelListener(AdvancedActivity advancedActivity) {
		activity = advancedActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
