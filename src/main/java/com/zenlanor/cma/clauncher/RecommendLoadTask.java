package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.DeviceUtils;

final class RecommendLoadTask implements Runnable
{
	final FolderScrollListener listener;

	private final float scrollDelta;

	RecommendLoadTask(FolderScrollListener listener, float loadHeight)
	{
		this.listener = listener;
		this.scrollDelta = loadHeight;
	}

	public final void run()
	{
		// This uses the overscroll measured when the task was posted. Clearing isLocked turns
		// later posted tasks into no-ops.
		if ((this.scrollDelta > DeviceUtils.dipToPx(20)) && this.listener.folder.isLocked)
		{
			listener.folder.isLocked = false;
			// With no info, isLocked is still cleared but nothing is loaded.
			if (this.listener.folder.info != null)
			{
				this.listener.folder.requestRecommend();
			}
		}
	}
}
