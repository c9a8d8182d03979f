/*
 * Removes the folder icon from the given layout when the animation ends; the start and repeat
 * hooks do nothing.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class FolderRemoveViewListener implements Animation.AnimationListener {
	final Folder folder;
	private final CellLayout layout;
	
	FolderRemoveViewListener(Folder folder, CellLayout layout) {
		this.folder = folder;
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// For a CustomHotseat it uses removeViewInLayout, which skips the layout request and
		// invalidation that removeView performs.
		if(layout  instanceof CustomHotseat){
			layout.removeViewInLayout(folder.folderIcon);
		}else{
			layout.removeView(folder.folderIcon);
		}
		

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
