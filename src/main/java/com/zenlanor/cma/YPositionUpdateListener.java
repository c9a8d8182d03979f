/*
 * Moves the floating drag image vertically, frame by frame. Each animated Integer becomes the
 * window's y position and is applied through the WindowManager. Updates are skipped once the drag
 * image is gone.
 */
package com.zenlanor.cma;

import com.nineoldandroids.animation.ValueAnimator;

final class YPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final DragGridView grid;

	YPositionUpdateListener(DragGridView grid) {
		super();
		this.grid = grid;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {

		if (grid.dragData.dragImage != null) {
			grid.layoutParams.y = ((Integer) animation.getAnimatedValue()).intValue();
			grid.windowManager.updateViewLayout(grid.dragData.dragImage, grid.layoutParams);
		}

	}
}
