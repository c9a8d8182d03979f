/*
 * On each update, copies the current cell point into lastCellPoint, then auto-scrolls the paged
 * view toward lastTargetCell using the current point.
 */
package com.zenlanor.cma.clauncher;

final class PagedLayoutCopyTask implements AnimatorUpdateCallback {
	final AppsCustomizePagedView pagedView;

	PagedLayoutCopyTask(AppsCustomizePagedView pagedView2) {
		this.pagedView = pagedView2;
		return ;
	}

	@Override
	public final void onUpdate() {
		// The copy is made before autoScrollToCell is called, so the previous point is kept for
		// comparison.
		pagedView.lastCellPoint[0] = pagedView.cellPoint[0];
		pagedView.lastCellPoint[1] = pagedView.cellPoint[1];
		pagedView.autoScrollToCell(pagedView.lastTargetCell, pagedView.cellPoint);
    }
}
