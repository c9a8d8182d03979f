/*
 * Clears any view animation left on the workspace's screen indicator when an animator ends or is
 * cancelled, and does nothing on start or repeat.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

/**
 * Clear indicator.
 *
 */
final class DragAnimationClearListener extends AnimationListenerAdapter {
	final Workspace workspace;

	DragAnimationClearListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void onStart(AnimatorHolder animation) {
	}

	@Override
	public final void onEnd(AnimatorHolder animation) {
		workspace.screenIndicator.clearAnimation();
	}

	@Override
	public final void onCancel(AnimatorHolder animation) {
		// A cancelled animator gets the same cleanup as one that ended, so no indicator animation
		// stays attached either way.
		workspace.screenIndicator.clearAnimation();
	}

	@Override
	public final void onRepeat(AnimatorHolder animation) {
	}
}
