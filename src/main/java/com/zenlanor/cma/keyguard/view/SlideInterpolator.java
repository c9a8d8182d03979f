package com.zenlanor.cma.keyguard.view;

import android.view.animation.Interpolator;

/**
 * Eases the host layer back down when a slide is released short of unlocking.
 */
final class SlideInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t + 1.0f;
	}
}
