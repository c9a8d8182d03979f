/*
 * Deferred task that opens the folder's app list picker when run.
 */
package com.zenlanor.cma.clauncher;

final class FolderUpdateRunnable implements Runnable {
	final Folder folder;

	FolderUpdateRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void run() {
		this.folder.showAppListPicker();
	}
}
