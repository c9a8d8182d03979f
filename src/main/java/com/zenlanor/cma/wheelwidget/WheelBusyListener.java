/*
 * Wheel state callback that copies the wheel's busy state into the layout's busy flag: setBusy
 * sets it to true and clearBusy sets it to false.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.wheel.widget.WheelStateListener;

final class WheelBusyListener implements WheelStateListener {
	final wheelWidgetLayout layout;

	WheelBusyListener(wheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	@Override
	public final void setBusy() {
		this.layout.busy = true;
	}

	@Override
	public final void clearBusy() {
		this.layout.busy = false;
	}
}
