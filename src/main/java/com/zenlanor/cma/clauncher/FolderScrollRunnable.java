/*
 * Scrolls the folder to its stored scrollTarget and then resets the target, so the value is read
 * before the reset.
 */
package com.zenlanor.cma.clauncher;

final class FolderScrollRunnable implements Runnable {
	final Folder folder;

	FolderScrollRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void run() {
		this.folder.scrollView.scrollTo(0, folder.scrollTarget);
		Folder.resetScrollTarget(folder);
	}
}
