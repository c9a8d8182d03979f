/*
 * Queued by autoCreateFolders after every per-folder runnable. When run, it tells a non-null
 * callback that folder creation is over.
 */
package com.zenlanor.cma.clauncher;

final class AutoFolderCompleteRunnable implements Runnable {
	final AutoFolderCreator owner;
	private final FolderCreationCallback callback;

	AutoFolderCompleteRunnable(AutoFolderCreator creator, FolderCreationCallback creationCallback) {
		this.owner = creator;
		this.callback = creationCallback;
	}

	@Override
	public final void run() {
		if (callback != null)
			callback.onFoldersCreated();
	}
}
