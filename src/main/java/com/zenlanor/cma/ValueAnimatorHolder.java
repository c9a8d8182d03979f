package com.zenlanor.cma;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.b.a.ao;

/**
 * The constructor is protected; instances come from ofFloat, ofInt or ObjectAnimatorHolder.
 */
public class ValueAnimatorHolder extends AnimatorHolder {
	protected ValueAnimatorHolder() {
		super();
	}

	public static ValueAnimatorHolder ofFloat(float... values) {
		ValueAnimatorHolder valueAnimatorHolder = new ValueAnimatorHolder();

		if (useNativeAnimator)
			valueAnimatorHolder.animator = ValueAnimator.ofFloat(values);
		else
			valueAnimatorHolder.compatAnimator = ao.b(values);

		return valueAnimatorHolder;
	}

	public static ValueAnimatorHolder ofInt(int... values) {
		ValueAnimatorHolder valueAnimatorHolder = new ValueAnimatorHolder();
		if (useNativeAnimator)
			valueAnimatorHolder.animator = ValueAnimator.ofInt(values);
		else
			valueAnimatorHolder.compatAnimator = ao.b(values);
		return valueAnimatorHolder;
	}

	/**
	 * Acts on every value animation, not only the one in this holder.
	 */
	public static void cancelAll() {
		if (useNativeAnimator)
			ValueAnimator.clearAllAnimations();
		else
			ao.k();
	}

	public final ValueAnimatorHolder setDuration(long duration) {
		if (useNativeAnimator)
			animator.setDuration(duration);
		else
			compatAnimator.b(duration);
		return this;
	}

	public final void start() {
		if (useNativeAnimator)
			animator.start();
		else
			compatAnimator.a();
	}

	public final void setInterpolator(Interpolator value) {
		if (useNativeAnimator)
			animator.setInterpolator(value);
		else
			compatAnimator.a(value);
	}

	/**
	 * The listener receives this holder, not the backend animator, so it can call
	 * getAnimatedValue2.
	 */
	public final void addUpdateListener2(AnimationUpdateListener updateListener) {
		if (useNativeAnimator)
			((ValueAnimator) animator)
					.addUpdateListener(new AnimatorUpdateBridge(this,
							updateListener));
		else
			((ao) compatAnimator)
					.a(new ValueAnimatorUpdateBridge(this, updateListener));
	}

	public final void cancel() {
		if (useNativeAnimator)
			animator.cancel();
		else
			compatAnimator.b();
	}

	public final void setStartDelay(long startDelay) {
		if (useNativeAnimator)
			animator.setStartDelay(startDelay);
		else
			compatAnimator.a(startDelay);
	}

	public final void setFloatValues2(float... values) {
		if (useNativeAnimator)
			((ValueAnimator) animator).setFloatValues(values);
		else
			((ao) compatAnimator).a(values);
	}

	/**
	 * Holders built with ofFloat give a Float and those built with ofInt give an Integer; callers
	 * cast to match.
	 */
	public final Object getAnimatedValue2() {
		return useNativeAnimator ? ((ValueAnimator) animator).getAnimatedValue()
				: ((ao) compatAnimator).g();
	}

	public final long getCurrentPlayTime2() {
		return useNativeAnimator ? ((ValueAnimator) animator)
				.getCurrentPlayTime() : ((ao) compatAnimator).f();
	}

	public final void removeAllUpdateListeners2() {
		if (useNativeAnimator)
			((ValueAnimator) animator).removeAllUpdateListeners();
		else
			((ao) compatAnimator).h();
	}

	/**
	 * INFINITE makes the animation repeat until it is cancelled.
	 */
	public final void setInfiniteRepeat() {
		if (useNativeAnimator)
			((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
		else
			((ao) compatAnimator).a(ValueAnimator.INFINITE);
	}

	/**
	 * Reverse applies only with a repeat count; each repeat runs backwards from the last, e.g.
	 * 0→1, then 1→0.
	 */
	public final void setRepeatReverse() {
		if (useNativeAnimator)
			((ValueAnimator) animator).setRepeatMode(ValueAnimator.REVERSE);
		else
			((ao) compatAnimator).b(ValueAnimator.REVERSE);
	}
}
