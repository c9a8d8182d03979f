/*
 * WheelView.spin calls onScrollStarted once per spin; stopSpinning calls onScrollFinished.
 */
package com.zenlanor.cma.wheel.widget;

/** Told when a WheelView starts and stops spinning. */
public interface WheelScrollCallback {
	void onScrollStarted();

	void onScrollFinished();
}
