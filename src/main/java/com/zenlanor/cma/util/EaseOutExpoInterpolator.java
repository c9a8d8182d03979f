/*
 * Exponential ease-out 1 − 2^(−10t): t = 0.5 gives about 0.969, and t = 1 returns exactly 1.
 */
package com.zenlanor.cma.util;

import android.view.animation.Interpolator;

public final class EaseOutExpoInterpolator implements Interpolator {
	public final float getInterpolation(float input) {
		if (input == 1.0F) {
			return 1;
		} else {
			return 1F + -(float) Math.pow(2, -10F * input);
		}
	}
}
