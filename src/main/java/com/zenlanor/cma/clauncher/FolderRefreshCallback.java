/*
 * On each animator update, reorders the folder's items from dragOriginCell to dropCell, reading
 * both fields at call time.
 */
package com.zenlanor.cma.clauncher;

final class FolderRefreshCallback implements AnimatorUpdateCallback {
	final Folder folder;

	FolderRefreshCallback(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onUpdate() {
		Folder.reorderItems(folder, folder.dragOriginCell,
				folder.dropCell);
	}
}
