/*
 * Open-animation listener: the start registers the scroll view as a drop target and sets the
 * scrim, and the end marks the folder selected and finishes opening.
 */
package com.zenlanor.cma.clauncher;

import android.widget.ImageView;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class FolderOpenAnimListener extends AnimationListenerAdapter
{
	final FolderExtend folder;

	FolderOpenAnimListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onStart(AnimatorHolder animation)
	{
		folder.isOpen = true;
		folder.dropListener.addDropTarget((DropTarget) folder.scrollView);
		folder.scrollAfterOpen();
		// A cached bitmap gets the dark overlay colour. Without one, the light colour is used and
		// a blur of scaleContainer starts, marked pending so the close listener can finish it.
		if (folder.backgroundBitmap != null)
		{
			((ImageView) folder.scrimView).setImageDrawable(new BitmapShadowDrawable(folder.backgroundBitmap));
			folder.overlayView.setBackgroundColor(folder.scrimColorDark);
		}
		else
		{
			folder.overlayView.setBackgroundColor(folder.scrimColorLight);
		}
		if (folder.backgroundBitmap == null)
		{
			folder.pendingBackgroundLoad = true;
			FolderExtend.blurBackground(folder.mContext, folder.scaleContainer, false);
		}
	}

	public final void onEnd(AnimatorHolder animator)
	{
		folder.isOpen = false;
		folder.info.isSelected = true;
		FolderExtend.finishOpenAnimation(folder);
	}
}
