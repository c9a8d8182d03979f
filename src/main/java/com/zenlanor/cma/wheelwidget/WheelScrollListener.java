/*
 * Keeps the layout's scrolling flag true between a wheel's scroll-start and scroll-finish
 * callbacks; one instance is shared by all four wheels.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.wheel.widget.WheelScrollCallback;

final class WheelScrollListener implements WheelScrollCallback {
	final wheelWidgetLayout layout;

	WheelScrollListener(wheelWidgetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onScrollStarted() {
		this.layout.scrolling = true;
	}

	@Override
	public final void onScrollFinished() {
		this.layout.scrolling = false;
	}
}
