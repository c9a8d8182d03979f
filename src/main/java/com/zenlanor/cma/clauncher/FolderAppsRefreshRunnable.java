/*
 * Flushes the apps view's pending updates; when reset is set, it first persists the view's items,
 * so persisting always comes before the flush.
 */
package com.zenlanor.cma.clauncher;

final class FolderAppsRefreshRunnable implements Runnable {
	final Folder folder;
	private final boolean reset;
	private final AppsCustomizePagedView view;

	FolderAppsRefreshRunnable(Folder folder, boolean reset,
			AppsCustomizePagedView view) {
		this.folder = folder;
		this.reset = reset;
		this.view = view;
	}

	@Override
	public final void run() {
		if (reset) {
			this.view.persistItems();
		}
		this.view.flushPendingUpdates();
	}
}
