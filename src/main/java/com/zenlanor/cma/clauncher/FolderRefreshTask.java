/*
 * Persists the paged view's items, flushes its pending updates when allowed, and always schedules
 * a refresh afterwards.
 */
package com.zenlanor.cma.clauncher;

final class FolderRefreshTask implements Runnable {
	final AppsCustomizePagedView pagedView;
	private final DragObject itemInfo;

	FolderRefreshTask(AppsCustomizePagedView pagedView2, DragObject dragInfo) {
		this.pagedView = pagedView2;
		this.itemInfo = dragInfo;
    }

	@Override
	public final void run() {
		pagedView.persistItems();
		boolean bl = false;
		// When the drag came from a folder that is now empty, the flush is skipped unless the
		// paged view already has hasEmptyFolder set.
		if (itemInfo.dragSource instanceof Folder) {
			bl = ((Folder)itemInfo.dragSource).getItemCount() == 0 ? true : false;
		}
		if (!bl || pagedView.hasEmptyFolder) {
			pagedView.flushPendingUpdates();
		}
		pagedView.scheduleSoonUpdate();
	}
}
