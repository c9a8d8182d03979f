/*
 * Runs whenever the reminder dialog closes. Unless downloading is true, it re-enables the icon and
 * stops the four wheels, so closing the dialog without starting a download does not leave the
 * widget spinning and locked.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.R;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final wheelWidgetLayout layout;

	DialogDismissListener(wheelWidgetLayout layout) {
		this.layout = layout;
	}

	public final void onDismiss(DialogInterface dialog) {
		if (!layout.downloading) {
			layout.iconView.setClickable(true);
			layout.getWheel(R.id.wheel1).stopSpinning();
			layout.getWheel(R.id.wheel2).stopSpinning();
			layout.getWheel(R.id.wheel3).stopSpinning();
			layout.getWheel(R.id.wheel4).stopSpinning();
		}
	}
}
