/*
 * Both callbacks do nothing, so scrolling this grid neither pages nor pauses any image work.
 */
package com.zenlanor.cma.picwall.fragment;

import android.widget.AbsListView;

/** The category list comes whole (no pages), so scrolling loads nothing. */
final class CategoryScrollListener implements AbsListView.OnScrollListener {
	CategoryScrollListener(CatrgoryFragment fragment) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
