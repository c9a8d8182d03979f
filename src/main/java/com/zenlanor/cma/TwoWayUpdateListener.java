/*
 * Splits each update of a float animation into complementary values, e.g. an animated value of
 * 0.25 calls setValues(0.75, 0.25).
 */
package com.zenlanor.cma;

public abstract class TwoWayUpdateListener implements AnimationUpdateListener {

	public abstract void setValues(float f, float s);

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		float endValue = (Float) (animation.getAnimatedValue());
		float startValue = 1 - endValue;
		setValues(startValue, endValue);
	}
}
