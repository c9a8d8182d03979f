package com.zenlanor.cma;

import com.b.a.ao;
import com.b.a.av;

final class XPositionUpdateListener implements av {
	final DragGridView grid;

	XPositionUpdateListener(DragGridView grid) {
		super();
		this.grid = grid;
	}

	/**
	 * Moves the floating drag view horizontally to the animated value; skipped once the drag view
	 * is gone.
	 */
	public final void a(ao animation) {

		if (grid.dragState.dragView != null) {
			grid.layoutParams.x = ((Integer) animation.g()).intValue();
			grid.windowManager.updateViewLayout(grid.dragState.dragView, grid.layoutParams);
		}
	}

}
