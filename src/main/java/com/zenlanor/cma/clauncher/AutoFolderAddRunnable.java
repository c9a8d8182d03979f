/*
 * Queued once per folder that autoCreateFolders makes. When run, it tells the callback that the
 * shared folder list gained one entry, the range index to index + 1. A null callback makes it do
 * nothing.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class AutoFolderAddRunnable implements Runnable {
	final AutoFolderCreator owner;
	private final FolderCreationCallback callback;
	private final int index;
	private final ArrayList items;
	
	AutoFolderAddRunnable(AutoFolderCreator creator, FolderCreationCallback creationCallback, ArrayList items,
			int index) {
		this.owner = creator;
		this.callback = creationCallback;
		this.items = items;
		this.index = index;
	}

	@Override
	public final void run() {
		if (callback != null)
			callback.onFolderItemsAdded(items, index, index + 1);
	}
}
