/*
 * Rational easing curve (1 - t/(t+x)) / (1 - t/(1+t)), scaled so that 0 maps to 0 and 1 maps to 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Interpolator;

/**
 * 滚动插入器.
 *
 */
final class ScrollInterpolator2 implements Interpolator {

	private float tension;

	public ScrollInterpolator2(float tension) {
		this.tension = tension;
	}

	@Override
	public final float getInterpolation(float f) {
		// With tension 0.35 and x = 0.5, this gives 0.588 / 0.741, about 0.79.
		return (1.0f - tension / (tension + f))
				/ (1.0f - tension / (1.0f + tension));
	}
}
