/*
 * Deferred task that flushes the apps customize view's pending updates through the folder's
 * launcher.
 */
package com.zenlanor.cma.clauncher;

final class FolderReleaseRunnable implements Runnable {
	final Folder folder;

	FolderReleaseRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void run() {
		this.folder.launcher.getAppsCustomizeContent().flushPendingUpdates();
	}
}
