/*
 * WheelView.invalidateItems calls it after rebinding the children, before redrawing.
 */
package com.zenlanor.cma.wheel.widget;

/** Told each time a WheelView shows other items. */
public interface WheelStateCallback {
	void onStateChanged();
}
