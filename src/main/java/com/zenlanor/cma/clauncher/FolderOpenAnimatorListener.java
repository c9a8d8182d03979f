/*
 * At animation start it scrolls the folder to the top, clears the titles, hides the add button,
 * blocks clicks in the apps view and runs animateShow. At animation end it deselects and closes
 * the folder and relays out its icon.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FolderOpenAnimatorListener extends
		AnimatorListenerAdapter {
	private final boolean animate;
	final Folder folder;

	FolderOpenAnimatorListener(Folder folder, boolean animate) {
		this.folder = folder;
		this.animate = animate;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.folder.info.isSelected = false;
		this.folder.isOpen = false;
		folder.closeFolder();
		this.folder.folderIcon.invalidate();
		this.folder.folderIcon.requestLayout();
		// addFolderToWorkspace runs only when sourceType is 1; if it then returns false, the apps
		// view is rescheduled with a delay of 180.
		if (folder.info.sourceType == 1 && !this.folder.addFolderToWorkspace()) {
			this.folder.launcher.getAppsCustomizeContent().scheduleDelayed(180);
		}
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		this.folder.scrollView.scrollTo(0, 0);
		Folder.clearTitlesOf(folder);
		if (folder.addButtonView != null) {
			folder.addButtonView.setVisibility(View.GONE);
		}
		this.folder.launcher.getAppsCustomizeContent().clickDisabled = true;
		this.folder.animateShow(folder.scaleContainer, this.animate);
	}
}
