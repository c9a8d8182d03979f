package com.zenlanor.cma.picwall.activity;

import android.view.View;
import android.widget.AbsListView;

import com.zenlanor.cma.picwall.task.CategoryLoadTask;

/** Reaching the end of the category's pictures loads the next page, one load at a time. */
final class CategoryScrollListener implements AbsListView.OnScrollListener {
	private final CategoryChildActivity activity;

	CategoryScrollListener(CategoryChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.loadMoreLayout.getVisibility() != View.VISIBLE) {
			activity.loadMoreLayout.setVisibility(View.VISIBLE);
			new CategoryLoadTask(activity, activity.adapter, activity.picList, activity.loadMoreLayout,
					activity.categoryType).execute();
		}
	}
}
