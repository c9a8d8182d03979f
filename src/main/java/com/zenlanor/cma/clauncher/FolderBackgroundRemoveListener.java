/*
 * Tears down the folder's backdrop as the removal animation starts: it removes the scrim view if
 * present and always removes the overlay view.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderBackgroundRemoveListener extends
		AnimatorListenerAdapter {
	final Folder folder;

	FolderBackgroundRemoveListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		if (this.folder.scrimView != null) {
			// The drawable is detached before the bitmap is recycled, so the scrim never draws a
			// recycled bitmap; the bitmap is recycled only when a scrim view exists.
			this.folder.scrimView.setBackgroundDrawable(null);
			this.folder.launcher.getDragLayer().removeView(
					this.folder.scrimView);
			if (this.folder.backgroundBitmap != null) {
				this.folder.backgroundBitmap.recycle();
				this.folder.backgroundBitmap = null;
			}
		}
		this.folder.launcher.getDragLayer().removeView(this.folder.overlayView);
	}
}
