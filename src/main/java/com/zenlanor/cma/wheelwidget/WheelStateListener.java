/*
 * Receives wheel state-change callbacks and reads the scrolling flag set by WheelScrollListener.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.wheel.widget.WheelStateCallback;

final class WheelStateListener implements WheelStateCallback {
	final wheelWidgetLayout layout;

	WheelStateListener(wheelWidgetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onStateChanged() {
		if (this.layout.scrolling) {
		}
	}
}
