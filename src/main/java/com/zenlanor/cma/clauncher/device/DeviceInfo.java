/*
 * Static queries for the launcher menu: whether animator-driven animations run under the system
 * duration scale, and a constant yes for label shadows.
 */
package com.zenlanor.cma.clauncher.device;

import android.animation.ValueAnimator;

/**
 * Device facts the launcher menu asks for.
 */
public final class DeviceInfo {
	/** False when the system's animator duration scale turns animations off. */
	public static boolean isAnimationEnabled() {
		return ValueAnimator.areAnimatorsEnabled();
	}

	/** True: labels on the pages get a drop shadow, as BubbleTextView.draw gives every icon label. */
	public static boolean needsTextShadow() {
		return true;
	}
}
