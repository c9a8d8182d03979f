/*
 * Drives a folder animation. At start it captures the background, clears the titles, redraws the
 * folder icon, routes drop scrolling to the folder's scroll view, starts the hide animation with
 * the showing flag, and scrolls. At end it marks the folder not open and refreshes the titles.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderAnimationListener extends
		AnimatorListenerAdapter {
	final Folder folder;
	private final boolean showing;

	FolderAnimationListener(Folder folder, boolean showing) {
		this.folder = folder;
		this.showing = showing;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.folder.isOpen = false;
		Folder.refreshTitlesOf(folder);
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		this.folder.captureBackground();
		Folder.clearTitlesOf(folder);
		this.folder.folderIcon.invalidate();
		this.folder.dropListener.setScrollListener((DropTargetListener) folder.scrollView);
		Folder.runHideAnimation(folder, folder.scaleContainer, showing);
		this.folder.scrollAfterOpen();
	}
}
