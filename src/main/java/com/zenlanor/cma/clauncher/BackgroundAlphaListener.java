/*
 * Feeds each frame of a float animation into the workspace's background alpha.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * 背景alpha动画.
 *
 */
final class BackgroundAlphaListener implements AnimationUpdateListener {
	final Workspace workspace;

	BackgroundAlphaListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		// The animator must produce Float values, or the cast fails on every frame.
		workspace.setBackgroundAlpha(
				((Float)animation.getAnimatedValue()).floatValue());
	}
}
