/*
 * Receives the parsed lists from RecommendAppLoader, one method per mode.
 */
package com.zenlanor.cma.recommend;

import java.util.List;

public interface RecommendCallback {
	public void onRecommendAppsLoaded(List<RecommendItem> recommendItems);

	public void onFolderAppsLoaded(List<RecommendApp> recommendApps);
}
