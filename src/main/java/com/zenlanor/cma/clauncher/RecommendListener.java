/*
 * Receives recommendation results. It stores the loaded items on the launcher, then sends message
 * 4 to the launcher's handler so they get bound. Folder app results are ignored.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.recommend.RecommendCallback;
import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendItem;

import java.util.List;

final class RecommendListener implements RecommendCallback {

	final Launcher launcher;
	RecommendListener(Launcher launcher) {
		this.launcher=launcher;
	}

	@Override
	public void onRecommendAppsLoaded(List<RecommendItem> recommendItems) {
		launcher.mRecommendApps = recommendItems;
		launcher.mHandler.sendEmptyMessage(4);
	}

	@Override
	public void onFolderAppsLoaded(List<RecommendApp> recommendItems) {
	}
}
