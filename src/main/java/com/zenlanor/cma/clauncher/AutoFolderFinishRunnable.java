/*
 * Queued instead of any folder work when autoCreateFolders is called without runSync. When run, it
 * tells a non-null callback that folder creation is over.
 */
package com.zenlanor.cma.clauncher;

final class AutoFolderFinishRunnable implements Runnable {
	final AutoFolderCreator owner;
	private final FolderCreationCallback callback;

	AutoFolderFinishRunnable(AutoFolderCreator creator, FolderCreationCallback creationCallback) {
		this.owner = creator;
		this.callback = creationCallback;
	}

	@Override
	public final void run() {
		if (callback != null)
			callback.onFoldersCreated();
	}
}
