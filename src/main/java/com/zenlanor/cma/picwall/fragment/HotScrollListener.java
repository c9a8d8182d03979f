/*
 * Starts a LoadMoreTask when the last cell of the hot grid shows. The loading view is both
 * indicator and lock: it becomes visible before the task starts, no further load begins while it
 * stays visible, and PicLoadTask hides it when it finishes.
 */
package com.zenlanor.cma.picwall.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.zenlanor.cma.picwall.task.LoadMoreTask;

/** Reaching the end of the hot list loads its next page, one load at a time. */
final class HotScrollListener implements AbsListView.OnScrollListener {
	private final HotFragment fragment;

	HotScrollListener(HotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first 30, visible 6 and total 36 reaches the end. An empty grid never starts a
		// load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& fragment.loadMoreView.getVisibility() != View.VISIBLE) {
			fragment.loadMoreView.setVisibility(View.VISIBLE);
			new LoadMoreTask(fragment.getActivity(), fragment.adapter, fragment.pictures, fragment.loadMoreView).execute();
		}
	}
}
