/*
 * Chains two easing curves: the input goes through a rational curve with tension 0.3, and that
 * result goes through a decelerate curve with factor 0.75, with 0 kept at 0 and 1 at 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class DecelerateRationalInterpolator implements Interpolator {
	private final DecelerateInterpolator decelerateInterpolator;
	private final ScrollInterpolator2 rationalInterpolator;

	DecelerateRationalInterpolator() {
		this.decelerateInterpolator = new DecelerateInterpolator(0.75F);
		this.rationalInterpolator = new ScrollInterpolator2(0.3F);
    }

	@Override
	public final float getInterpolation(float result) {
		// For input 0.5, the rational step gives about 0.81 and the decelerate step about 0.92.
		float f = this.rationalInterpolator.getInterpolation(result);
		return this.decelerateInterpolator.getInterpolation(f);
    }
}
