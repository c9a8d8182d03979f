package com.zenlanor.cma;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Each compat update is forwarded to onAnimationUpdate with the holder, so listeners use the same API on
 * either backend.
 */
final class ValueAnimatorUpdateBridge implements ValueAnimator.AnimatorUpdateListener {
	final ValueAnimatorHolder owner;
	private final AnimationUpdateListener listener;

	ValueAnimatorUpdateBridge(ValueAnimatorHolder holder,
			AnimationUpdateListener listener) {
		owner = holder;
		this.listener = listener;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		listener.onAnimationUpdate(owner);
	}

}
