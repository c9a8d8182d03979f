/*
 * Chains the ease-out curve with a decelerate curve of factor 3.0, which is 1 - (1 - y)^6 applied
 * to the ease-out output, with the endpoints staying at 0 and 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothDecelerateInterpolator implements Interpolator {
	private final EaseOutInterpolator easeOutInterpolator;
	private final DecelerateInterpolator decelerateInterpolator;

	  SmoothDecelerateInterpolator()
  {
    this.easeOutInterpolator = new EaseOutInterpolator();
    this.decelerateInterpolator = new DecelerateInterpolator(3.0F);
  }

  @Override
  public final float getInterpolation(float result)
  {
    // For input 0.5, the ease-out step gives about 0.21 and the decelerate step about 0.75.
    float f = this.easeOutInterpolator.getInterpolation(result);
    return this.decelerateInterpolator.getInterpolation(f);
  }
}
