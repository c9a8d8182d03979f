/*
 * When the background animation ends, a captured background bitmap is shown through a new
 * BitmapShadowDrawable on the scrim view, if one exists, and the overlay gets the dark color. With
 * no captured bitmap, only the light overlay color is set.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderBackgroundAnimatorListener extends
		AnimatorListenerAdapter {
	final Folder folder;

	FolderBackgroundAnimatorListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		if (this.folder.backgroundBitmap != null) {
			if (folder.scrimView != null) {
				this.folder.scrimView.setBackgroundDrawable(new BitmapShadowDrawable(
						folder.backgroundBitmap));
			}
			this.folder.overlayView
					.setBackgroundColor(this.folder.scrimColorDark);
			return;
		} else {
			this.folder.overlayView
					.setBackgroundColor(this.folder.scrimColorLight);
		}
	}
}
