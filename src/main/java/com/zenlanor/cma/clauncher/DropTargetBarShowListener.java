/*
 * Sets up the drop target bar when its show animation starts and queues the delete animation when
 * it ends. On start it makes the bar visible, registers the delete target with the drag
 * controller, and either enters fullscreen or, during a drag, applies the given top margin.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class DropTargetBarShowListener extends
		AnimationListenerAdapter {
	final DropTargetBar bar;
	private final int topMargin;

	DropTargetBarShowListener(DropTargetBar dropTargetBar, int topMargin) {
		this.bar = dropTargetBar;
		this.topMargin = topMargin;
	}

	@Override
	public final void onStart(AnimatorHolder animator) {
		this.bar.dragTargetBar.setVisibility(View.VISIBLE);
		this.bar.launcher.getDragController().addDropTarget(
				(DropTarget) this.bar.deleteDropTarget);
		if (!this.bar.dragging) {
			this.bar.setFullscreen(true);
		} else {
			((FrameLayout.LayoutParams) this.bar.getLayoutParams()).topMargin = topMargin;
		}
	}

	@Override
	public final void onEnd(AnimatorHolder animator) {
		this.bar.postDelayed(new DropTargetBarShowRunnable(this), 100L);
	}
}
