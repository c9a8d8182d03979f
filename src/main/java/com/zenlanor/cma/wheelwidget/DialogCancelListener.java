/*
 * Negative-button handler for the wallpaper dialog: it clears the layout's applying flag,
 * dismisses the dialog, re-enables the cover and stops all four slot wheels.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.R;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final wheelWidgetLayout layout;

	DialogCancelListener(wheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		this.layout.applying = false;
		dialogInterface.dismiss();
		this.layout.coverView.setClickable(true);
		this.layout.stopSlot(R.id.slot_1);
		this.layout.stopSlot(R.id.slot_2);
		this.layout.stopSlot(R.id.slot_3);
		this.layout.stopSlot(R.id.slot_4);
	}
}
