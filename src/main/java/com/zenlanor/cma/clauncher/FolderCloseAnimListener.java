/*
 * Close-animation listener: the start runs any pending background blur, and the end clears the
 * open and selected state and restores the workspace.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class FolderCloseAnimListener extends AnimationListenerAdapter
{
	final FolderExtend folder;

	FolderCloseAnimListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onStart(AnimatorHolder animation)
	{
		folder.isOpen = true;
		folder.launcher.getWorkspace().folderClosing = true;
		if (folder.pendingBackgroundLoad)
		{
			// Without a blur background the capture is delayed by 600 ms. Clearing the flag keeps
			// it to one load per close.
			if (!folder.useBlurBackground)
				FolderExtend.blurBackgroundDelayed(folder.mContext, folder.scaleContainer, true, 600);
			else
				FolderExtend.blurBackground(folder.mContext, folder.scaleContainer, true);
			folder.pendingBackgroundLoad = false;
		}
	}

	public final void onEnd(AnimatorHolder animation)
	{
		folder.info.isSelected = false;
		folder.isOpen = false;
		folder.resetState();
		folder.onCloseFinished();
		boolean setFullScreen = folder.info.containerType == 1;
		// For containerType 1 the workspace animates in over 180 ms unless an open is pending, and
		// full screen is turned off in either case.
		if (setFullScreen && !folder.hasPendingOpen())
		{
			folder.launcher.getWorkspace().animateIn(180);
		}
		if (setFullScreen)
		{
			folder.launcher.setFullScreen(false);
		}
	}
}
