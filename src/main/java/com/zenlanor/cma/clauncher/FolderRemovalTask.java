/*
 * Finishes taking a folder icon off a page: it clears the drag state, removes the icon, shifts
 * later cells back toward the drop page to close the gap, and then resets the drop bookkeeping and
 * schedules an update.
 */
package com.zenlanor.cma.clauncher;

final class FolderRemovalTask implements Runnable {
	final AppsCustomizePagedView pagedView;
	private final FolderIcon icon;
	private final PagedViewCellLayout layout;

	FolderRemovalTask(AppsCustomizePagedView pagedView, PagedViewCellLayout layout, FolderIcon folderIcon) {
		this.pagedView = pagedView;
		this.layout = layout;
		this.icon = folderIcon;
    }

	@Override
	public final void run() {
		pagedView.setDragState(0);
		// The icon is only removed while the layout still holds page children.
		if (layout.getPageChildCount() != 0) {
			layout.removeView(icon);
		}
		int count = pagedView.getPageCount();
		pagedView.shiftCellsBackward(count -1, pagedView.dropPage, pagedView.lastTargetCell, true);
		pagedView.updateCellPositions();
		pagedView.flushPendingUpdates();
		pagedView.folderOpening = false;
		// -1 marks that no drop page is pending.
		pagedView.dropPage = -1;
		pagedView.resetTargetCell();
		pagedView.scheduleSoonUpdate();
    }
}
