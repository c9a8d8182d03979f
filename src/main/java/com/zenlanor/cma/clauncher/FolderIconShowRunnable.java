/*
 * Deferred task that sets the given icon visible when it runs.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderIconShowRunnable implements Runnable {
	final Folder folder;
	private final PagedViewIcon icon;

	FolderIconShowRunnable(Folder folder, PagedViewIcon icon) {
		this.folder = folder;
		this.icon = icon;
	}

	@Override
	public final void run() {
		this.icon.setVisibility(View.VISIBLE);
	}
}
