/*
 * Per-frame listener that keeps the workspace and a child count fixed at construction, and on each
 * non-zero animated value walks the first childCount children by index.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class ChildVisibilityListener implements AnimationUpdateListener {
	final Workspace workspace;
	private final int childCount;

	ChildVisibilityListener(Workspace workspace, int i) {
		this.workspace = workspace;
		this.childCount = i;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		// A frame value of exactly 0.0 skips the walk.
		if (((Float) animation.getAnimatedValue()).floatValue() == 0.0F) {
			return;
		}
		for (int i = 0; i < this.childCount; i++) {
			workspace.getChildAt(i);
		}
	}

}
