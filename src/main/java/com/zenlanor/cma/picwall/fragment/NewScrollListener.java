/*
 * Starts a PicLoadTask for the newest pictures when the last cell shows. The load-more layout is
 * the lock: it is shown before the task starts and blocks further loads until the task's
 * onPostExecute hides it, so scrolling past the end requests one page at a time.
 */
package com.zenlanor.cma.picwall.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.zenlanor.cma.picwall.task.PicLoadTask;

/** Reaching the end of the new list loads its next page, one load at a time. */
final class NewScrollListener implements AbsListView.OnScrollListener {
	private final NewFragment fragment;

	NewScrollListener(NewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& fragment.loadMoreLayout.getVisibility() != View.VISIBLE) {
			fragment.loadMoreLayout.setVisibility(View.VISIBLE);
			new PicLoadTask(fragment.getActivity(), fragment.adapter, fragment.items, fragment.loadMoreLayout).execute();
		}
	}
}
