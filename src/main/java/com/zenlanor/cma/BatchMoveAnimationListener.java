/*
 * Ends one of several shift animations started together. grid.shiftCount counts how many are still
 * running, and each ending animation decrements it. Only the last one to finish commits the move
 * to the adapter, so the data changes once, after every view has slid into place, rather than once
 * per view.
 */
package com.zenlanor.cma;

import android.view.View;
import android.view.animation.Animation;

final class BatchMoveAnimationListener implements Animation.AnimationListener {
	final DragGridView grid;
	private final View view;
	private final int fromIndex;
	private final int toIndex;

	BatchMoveAnimationListener(DragGridView grid, View view, int fromIndex, int toIndex) {
		this.grid = grid;
		this.view = view;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	public final void onAnimationEnd(Animation animation) {
		grid.shiftCount -= 1;
		this.view.clearAnimation();
		// 所有位移动画结束后才移动数据
		if (grid.shiftCount <= 0) {
			this.grid.adapter.moveItem(this.fromIndex, this.toIndex);
			this.grid.dragData.dragPosition = this.toIndex;
			this.grid.updateDragState();
			// A drop requested while the shifts were running is completed here. The floating drag
			// image is stopped and the drag cancelled, but only when the grid is not reordering.
			if ((this.grid.dropPending) && (!this.grid.reordering) && (this.grid.dragData.dragImage != null)) {
				this.grid.dragData.dragImage.clearAnimation();
				this.grid.cancelDrag();
			}
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
