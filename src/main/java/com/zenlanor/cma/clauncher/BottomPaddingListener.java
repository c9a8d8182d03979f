/*
 * Animates the screen indicator's bottom padding by scaling a fixed pixel amount with each frame's
 * float value, while the left, top and right padding stay zero.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * 屏幕指示器底部内边距动画.
 *
 */
final class BottomPaddingListener implements AnimationUpdateListener {
	final Workspace workspace;
	private final int bottomPadding;

	BottomPaddingListener(Workspace workspace, int i) {
		this.workspace = workspace;
		this.bottomPadding = i;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		float t = ((Float)animation.getAnimatedValue()).floatValue();
		// The product is truncated, so a value of 0.5 with bottomPadding 45 gives 22 pixels.
		workspace.screenIndicator.setPadding(0, 0, 0, (int)(t
		                * bottomPadding));
	}
}
