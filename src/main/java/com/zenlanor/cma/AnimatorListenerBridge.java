/*
 * Adapts platform animator callbacks to an AnimationListener, passing the owning holder rather
 * than the platform Animator, so listeners see one type whichever backend runs.
 */
package com.zenlanor.cma;

import android.animation.Animator;

final class AnimatorListenerBridge implements Animator.AnimatorListener {
	final AnimatorHolder owner;
	private final AnimationListener listener;

	AnimatorListenerBridge(AnimatorHolder holder, AnimationListener listener) {
		owner = holder;
		this.listener = listener;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		listener.onCancel(owner);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		listener.onEnd(owner);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		listener.onRepeat(owner);
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		listener.onStart(owner);
	}
}
