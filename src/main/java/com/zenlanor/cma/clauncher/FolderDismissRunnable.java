/*
 * Deferred task that saves the folder's item positions when run.
 */
package com.zenlanor.cma.clauncher;

final class FolderDismissRunnable implements Runnable {
	final Folder folder;

	FolderDismissRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void run() {
		Folder.saveItemPositions(folder);
	}
}
