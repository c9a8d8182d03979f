package com.zenlanor.cma;

import com.b.a.a_2;
import com.b.a.b;

final class MoveAnimatorListener implements b {
	final DragGridView grid;

	MoveAnimatorListener(DragGridView grid) {
		super();
		this.grid = grid;
	}

	public final void a(a_2 animator) {
	}

	/**
	 * finishAnimations runs before the check; the drag is cancelled only when nothing is animating
	 * and a drag view exists.
	 */
	public final void b(a_2 animator) {
		this.grid.finishAnimations();
		if ((!this.grid.animating) && (this.grid.dragState.dragView != null)) {
			this.grid.dragState.dragView.clearAnimation();
			this.grid.cancelDrag();
		}
	}

	public final void c(a_2 animator) {
	}

	public final void d(a_2 animator) {
	}
}
