/*
 * Handles the reminder dialog's cancel button: it clears downloading, dismisses the dialog,
 * re-enables the icon and stops the four wheels that the click started spinning.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.R;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final wheelWidgetLayout layout;

	CancelClickListener(wheelWidgetLayout layout) {
		this.layout = layout;
	}

	public final void onClick(DialogInterface dialog, int which) {
		layout.downloading = false;
		dialog.dismiss();
		layout.iconView.setClickable(true);
		layout.getWheel(R.id.wheel1).stopSpinning();
		layout.getWheel(R.id.wheel2).stopSpinning();
		layout.getWheel(R.id.wheel3).stopSpinning();
		layout.getWheel(R.id.wheel4).stopSpinning();
	}
}
