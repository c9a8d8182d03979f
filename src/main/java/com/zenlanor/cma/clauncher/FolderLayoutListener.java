/*
 * One-shot global layout listener that records the laid-out height of the default folder name view
 * and then unregisters itself.
 */
package com.zenlanor.cma.clauncher;

import android.view.ViewTreeObserver;

final class FolderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final FolderExtend folder;

	FolderLayoutListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onGlobalLayout()
	{
		folder.defaultHintText = folder.defaultFolderName.getHeight();
		folder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
