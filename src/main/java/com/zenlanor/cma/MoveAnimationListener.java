/*
 * Ends a single animated step of a drag. When the view's animation finishes, the two adapter items
 * are swapped, the drag position jumps to the target index and the grid refreshes its drag state.
 * When built with clearOnEnd and the grid is not reordering, the floating drag image is stopped
 * and the drag cancelled, completing a drop that was requested during the animation.
 */
package com.zenlanor.cma;

import android.view.View;
import android.view.animation.Animation;

final class MoveAnimationListener implements Animation.AnimationListener {
	private final int fromIndex;
	private final boolean clearOnEnd;
	private final int toIndex;
	private final View view;
	final DragGridView grid;

	MoveAnimationListener(DragGridView grid, View view, int fromIndex, int toIndex, boolean clearOnEnd) {
		this.grid = grid;
		this.view = view;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.clearOnEnd = clearOnEnd;
	}

	public final void onAnimationEnd(Animation animation) {
		this.view.clearAnimation();
		this.grid.adapter.swapItems(this.fromIndex, this.toIndex);
		this.grid.dragData.dragPosition = this.toIndex;
		this.grid.updateDragState();
		if ((this.clearOnEnd) && (!this.grid.reordering) && (this.grid.dragData.dragImage != null)) {
			this.grid.dragData.dragImage.clearAnimation();
			this.grid.cancelDrag();
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
