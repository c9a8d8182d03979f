/*
 * Triggers paging for the online grid. The loading footer's visibility doubles as the busy flag:
 * it is shown here and hidden by OnlineIconBgLoadTask.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.view.View;
import android.widget.AbsListView;

/** Reaching the end of the online grid loads the next page, one load at a time. */
final class OnlineScrollListener implements AbsListView.OnScrollListener {
	private final OnlineIconBgActivity activity;

	OnlineScrollListener(OnlineIconBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 12 items, showing items 9 to 11 gives 9 + 3 >= 12, so a load starts. An empty grid
		// never triggers one here.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.loadMoreLayout.getVisibility() != View.VISIBLE) {
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			activity.pageIndex++;
			new OnlineIconBgLoadTask(activity.getActivity(), activity.adapter, activity.items, activity.loadMoreLayout)
					.execute();
		}
	}
}
