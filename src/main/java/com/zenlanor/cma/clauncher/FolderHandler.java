/*
 * Handler that applies recommendation results on its own thread. RecommendDataListener sends
 * message 100 after apps load and message 101 when none came back.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FolderHandler extends Handler
{
	final Folder folder;

	FolderHandler(Folder folder)
	{
		this.folder = folder;
	}

	// 100: recommended apps were loaded, 101: no recommended apps were found
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 101:
				// The recommendation container is hidden only when no recommended app has been collected
				// yet.
				if (folder.recommendList.size() <= 0)
					folder.recommendContainer.setVisibility(View.GONE);

				if (!folder.recommendLoading)
				{
					folder.recommendHint();
					folder.refreshRecommendView();
				}
				folder.scrollView.loadingMore = false;
				folder.footerView.setState(FooterView.STATE_NORMAL);
				folder.footerView.setVisibility(View.GONE);
				folder.invalidate();
				// remainHeight is how far the visible bottom reaches past the content bottom. For
				// example, scrollY 200 plus height 800 minus content height 900 gives 100, so if
				// the folder is selected another request is made to fill the gap.
				float remainHeight = folder.scrollView.getScrollY() + folder.scrollView.getHeight() - folder.scrollView.getChildAt(0).getMeasuredHeight();
				if (folder.info.isSelected && remainHeight > 0f)
				{
				    folder.requestRecommend();
				}
				break;
				
            case 100:
                folder.showRecommendApps(folder.pendingRecommends);

                break;
		}
	}
}
