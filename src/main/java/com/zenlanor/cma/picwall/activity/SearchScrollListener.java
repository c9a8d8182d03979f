/*
 * Watches the result grid and, once its last cell is visible, starts a SearchLoadTask for the next
 * page of the last query. The load-more layout doubles as the lock: it is made visible before the
 * task starts, and while it stays visible no further load begins.
 */
package com.zenlanor.cma.picwall.activity;

import android.view.View;
import android.widget.AbsListView;

import com.zenlanor.cma.picwall.task.SearchLoadTask;

/** Reaching the end of the results loads the next page of the same search, one load at a time. */
final class SearchScrollListener implements AbsListView.OnScrollListener {
	private final PicWallSearchActivity activity;

	SearchScrollListener(PicWallSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first 12, visible 6 and total 18 gives 18 >= 18, so the end is reached. Without
		// a query, or with an empty grid, nothing loads.
		if (activity.lastQuery != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.loadMoreLayout.getVisibility() != View.VISIBLE) {
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			// Raised before the task is built, so the task asks for the following page rather than
			// the one already shown.
			activity.pageNumber++;
			new SearchLoadTask(activity, activity.adapter, activity.picList, activity.loadMoreLayout,
					String.valueOf(activity.pageNumber), activity.lastQuery, activity.noResultContainer).execute();
		}
	}
}
