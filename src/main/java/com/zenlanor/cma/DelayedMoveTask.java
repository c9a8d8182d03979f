/*
 * Deferred shift for a hover that snapshots grid.hoverCount when created. When run, it shifts
 * items from the drag position to the hover position only if no newer hover has bumped the
 * counter.
 */
package com.zenlanor.cma;

final class DelayedMoveTask implements Runnable {
	private volatile int savedVersion;
	final DragGridView grid;

	DelayedMoveTask(DragGridView grid) {
		super();
		this.grid = grid;
		this.savedVersion = grid.hoverCount;
	}

	public final void run() {
		// 期间没有新的悬停时才移动
		if (grid.hoverCount == savedVersion) {
			grid.shiftItems(grid.dragData.dragPosition, grid.dragData.hoverPosition);
		}
	}
}
