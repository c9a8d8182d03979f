/*
 * Animator update hook that resets the folder's drag state on each update.
 */
package com.zenlanor.cma.clauncher;

final class FolderCloseCallback implements AnimatorUpdateCallback {
	final Folder folder;

	FolderCloseCallback(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onUpdate() {
		this.folder.resetDragState();
	}
}
