/*
 * Undoes DropTargetBarShowListener when the hide animation ends: it hides the home target, stops
 * the delete animation, hides the bar, unregisters the delete target and clears the background.
 * Without a drag it leaves fullscreen; during a drag it zeroes the top margin and clears dragging.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class DropTargetBarHideListener extends
		AnimationListenerAdapter {
	final DropTargetBar bar;

	DropTargetBarHideListener(DropTargetBar dropTargetBar) {
		this.bar = dropTargetBar;
	}

	@Override
	public final void onEnd(AnimatorHolder animator) {
		this.bar.hideHomeDropTarget();
		this.bar.deleteDropTarget.cancelDeleteAnimation();
		this.bar.dragTargetBar.setVisibility(View.GONE);
		this.bar.launcher.getDragController().removeDropTarget(
				(DropTarget) this.bar.deleteDropTarget);
		if (!this.bar.dragging) {
			this.bar.setFullscreen(false);
		} else {
			((FrameLayout.LayoutParams) this.bar.getLayoutParams()).topMargin = 0;
			this.bar.dragging = false;
		}
		bar.setBackgroundDrawable(null);
	}
}
