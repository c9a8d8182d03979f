/*
 * Callback for recommendation loads. onFolderAppsLoaded stores the result and signals
 * FolderHandler, while onRecommendAppsLoaded does nothing. An empty or null result also logs an
 * analytics event and queues a statistics task of type 4 on the thread pool.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendCallback;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendStatisticsTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RecommendDataListener implements RecommendCallback
{
	final Folder folder;

	RecommendDataListener(final Folder folder)
	{
		this.folder = folder;
	}

	@Override
    public void onRecommendAppsLoaded(List<RecommendItem> recommendItems) {
        
    }

	@Override
	public void onFolderAppsLoaded(List<RecommendApp> items)
	{
		// lastClickTime records the load time in ms. Fewer than 4 apps clears animateEnabled, and
		// FolderScrollListener sets it again 3600000 ms (one hour) later.
		if (items != null) {
			// A null list leaves lastClickTime and animateEnabled unchanged.
			if(items.size() < 4) {
				folder.lastClickTime = System.currentTimeMillis();
				folder.animateEnabled = false;
			} else {
				folder.lastClickTime = System.currentTimeMillis();
				folder.animateEnabled = true;
			}
		}
		// This is set even for a null or empty list; FolderHandler reads it on message 100 to show
		// the apps.
		folder.pendingRecommends = items;
		if (items != null && items.size() > 0)
		{
			// scrollOffset adds up every app received and is passed into the next loader query.
			folder.scrollOffset += items.size();
			folder.folderHandler.sendEmptyMessage(100);
		}
		else
		{
			MobclickAgent.onEvent(folder.getContext(), "folder_recommend_get_data_fail", "no app");
			// Message 101 hides an empty container and resets the footer's loading state.
			folder.folderHandler.sendEmptyMessage(101);
			Map<String, String> args = new HashMap<String, String>();
			args.put("app", "null");
			args.put("type", "4");
			args.put("source", DeviceUtils.stringOrNull(folder.info.folderType));
			RecommendStatisticsTask task = new RecommendStatisticsTask(folder.launcher, args);
			ThreadPool.getInstance();
			ThreadPool.execute(task);
		}
	}
}
