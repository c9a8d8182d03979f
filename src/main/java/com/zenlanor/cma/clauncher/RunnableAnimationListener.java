/*
 * Runs a stored action when a view animation ends, and ignores start and repeat events.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class RunnableAnimationListener implements Animation.AnimationListener {
	final AppsCustomizePagedView pagedView;
	private final Runnable endAction;

	RunnableAnimationListener(AppsCustomizePagedView pagedView, Runnable endRunnable) {
		this.pagedView = pagedView;
        this.endAction = endRunnable;
    }

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The action runs on every end callback and must not be null.
		endAction.run();
    }

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
