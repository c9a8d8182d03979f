/*
 * Negative button of AdvancedActivity's exit dialog.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.DialogInterface;

/**
 * Cancel of the exit dialog: closes the dialog.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

	private final AdvancedActivity activity;

	ExitCancelListener(AdvancedActivity advancedActivity) {
		activity = advancedActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
