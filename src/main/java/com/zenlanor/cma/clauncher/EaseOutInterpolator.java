/*
 * Mirrors ScrollInterpolator2 with tension 0.35 as 1 - g(1 - f), so 0 maps to 0 and 1 maps to 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Interpolator;

/**
 * 设置插入器缓出效果.
 *
 */
final class EaseOutInterpolator implements Interpolator {
    private ScrollInterpolator2 overshoot = new ScrollInterpolator2(0.35f);

    public EaseOutInterpolator() {}

	  @Override
	  public final float getInterpolation(float f) {
		  // For f = 0.5, g(0.5) is about 0.79, so the result is about 0.21.
		  return  1.0f - overshoot.getInterpolation(1.0f - f);
    }
}
