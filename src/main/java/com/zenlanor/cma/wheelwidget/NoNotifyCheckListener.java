/*
 * Copies the reminder checkbox state into the layout's noNotify flag, which ConfirmClickListener
 * reads to decide whether to save the opt-out.
 */
package com.zenlanor.cma.wheelwidget;

import android.widget.CompoundButton;

final class NoNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final wheelWidgetLayout layout;

	NoNotifyCheckListener(wheelWidgetLayout layout) {
		this.layout = layout;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			layout.noNotify = true;
		} else {
			layout.noNotify = false;
		}
	}
}
