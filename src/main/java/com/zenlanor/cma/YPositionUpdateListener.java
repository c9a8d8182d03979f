package com.zenlanor.cma;

import com.b.a.ao;
import com.b.a.av;

final class YPositionUpdateListener implements av {
	final DragGridView grid;

	YPositionUpdateListener(DragGridView grid) {
		super();
		this.grid = grid;
	}

	/**
	 * Moves the floating drag view vertically to the animated value; skipped once the drag view is
	 * gone.
	 */
	public final void a(ao animation) {

		if (grid.dragState.dragView != null) {
			grid.layoutParams.y = ((Integer) animation.g()).intValue();
			grid.windowManager.updateViewLayout(grid.dragState.dragView, grid.layoutParams);
		}

	}
}
