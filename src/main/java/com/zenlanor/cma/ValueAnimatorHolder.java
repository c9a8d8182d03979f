/*
 * Wraps a platform or compat ValueAnimator and is the base of ObjectAnimatorHolder. Holders come
 * from ofFloat or ofInt, which fill the backend field for the flag; the other methods dispatch to
 * that field, and update listeners are wrapped so they receive this holder.
 */
package com.zenlanor.cma;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ValueAnimatorHolder extends AnimatorHolder {
	/**
	 * Protected so only the factories and subclasses create holders; a holder made without a
	 * factory has no backend animator.
	 */
	protected ValueAnimatorHolder() {
		super();
	}

	/**
	 * getAnimatedValue on this holder yields a Float, as TwoWayUpdateListener expects.
	 */
	public static ValueAnimatorHolder ofFloat(float... values) {
		ValueAnimatorHolder valueAnimatorHolder = new ValueAnimatorHolder();

		if (useNativeAnimator)
			valueAnimatorHolder.animator = ValueAnimator.ofFloat(values);
		else
			valueAnimatorHolder.compatAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(values);

		return valueAnimatorHolder;
	}

	/**
	 * getAnimatedValue on this holder yields an Integer, so it cannot drive a
	 * TwoWayUpdateListener.
	 */
	public static ValueAnimatorHolder ofInt(int... values) {
		ValueAnimatorHolder valueAnimatorHolder = new ValueAnimatorHolder();
		if (useNativeAnimator)
			valueAnimatorHolder.animator = ValueAnimator.ofInt(values);
		else
			valueAnimatorHolder.compatAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(values);
		return valueAnimatorHolder;
	}

	/**
	 * Acts on every value animation, not only the one in this holder. The platform's
	 * clearAllAnimations is hidden API, so it is reached by reflection; where a platform lacks it,
	 * nothing is cleared.
	 */
	public static void cancelAll() {
		if (useNativeAnimator) {
			try {
				// A null receiver is passed because clearAllAnimations is static.
				ValueAnimator.class.getMethod("clearAllAnimations").invoke(null);
			} catch (Exception e) {
				// not on this platform
			}
		} else
			com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
	}

	/**
	 * Returns this so calls such as ofFloat(0f, 1f).setDuration(300).start() can be chained.
	 */
	public final ValueAnimatorHolder setDuration(long duration) {
		if (useNativeAnimator)
			animator.setDuration(duration);
		else
			compatAnimator.setDuration(duration);
		return this;
	}

	public final void start() {
		if (useNativeAnimator)
			animator.start();
		else
			compatAnimator.start();
	}

	public final void setInterpolator(Interpolator value) {
		if (useNativeAnimator)
			animator.setInterpolator(value);
		else
			compatAnimator.setInterpolator(value);
	}

	/**
	 * The listener receives this holder, not the backend animator, so it can call
	 * getAnimatedValue.
	 */
	public final void addUpdateListener(AnimationUpdateListener updateListener) {
		// The native and compat backends need different bridge classes because their listener
		// interfaces differ.
		if (useNativeAnimator)
			((ValueAnimator) animator)
					.addUpdateListener(new AnimatorUpdateBridge(this,
							updateListener));
		else
			((com.nineoldandroids.animation.ValueAnimator) compatAnimator)
					.addUpdateListener(new ValueAnimatorUpdateBridge(this, updateListener));
	}

	public final void cancel() {
		if (useNativeAnimator)
			animator.cancel();
		else
			compatAnimator.cancel();
	}

	public final void setStartDelay(long startDelay) {
		if (useNativeAnimator)
			animator.setStartDelay(startDelay);
		else
			compatAnimator.setStartDelay(startDelay);
	}

	/**
	 * Replaces the value range, e.g. setFloatValues(1f, 0f) turns a 0 to 1 animation around for
	 * its next run.
	 */
	public final void setFloatValues(float... values) {
		if (useNativeAnimator)
			((ValueAnimator) animator).setFloatValues(values);
		else
			((com.nineoldandroids.animation.ValueAnimator) compatAnimator).setFloatValues(values);
	}

	/**
	 * Returns the current value as Float or Integer, depending on the factory that built the
	 * holder; meaningful inside update callbacks.
	 */
	public final Object getAnimatedValue() {
		return useNativeAnimator ? ((ValueAnimator) animator).getAnimatedValue()
				: ((com.nineoldandroids.animation.ValueAnimator) compatAnimator).getAnimatedValue();
	}

	public final long getCurrentPlayTime() {
		return useNativeAnimator ? ((ValueAnimator) animator)
				.getCurrentPlayTime() : ((com.nineoldandroids.animation.ValueAnimator) compatAnimator).getCurrentPlayTime();
	}

	/**
	 * Removes every update listener, including all bridges added by addUpdateListener.
	 */
	public final void removeAllUpdateListeners() {
		if (useNativeAnimator)
			((ValueAnimator) animator).removeAllUpdateListeners();
		else
			((com.nineoldandroids.animation.ValueAnimator) compatAnimator).removeAllUpdateListeners();
	}

	/**
	 * Together with setRepeatReverse, an ofFloat(0f, 1f) animation runs 0 to 1, then 1 to 0, and
	 * so on until cancel.
	 */
	public final void setInfiniteRepeat() {
		if (useNativeAnimator)
			((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
		else
			((com.nineoldandroids.animation.ValueAnimator) compatAnimator).setRepeatCount(ValueAnimator.INFINITE);
	}

	public final void setRepeatReverse() {
		if (useNativeAnimator)
			((ValueAnimator) animator).setRepeatMode(ValueAnimator.REVERSE);
		else
			((com.nineoldandroids.animation.ValueAnimator) compatAnimator).setRepeatMode(ValueAnimator.REVERSE);
	}
}
