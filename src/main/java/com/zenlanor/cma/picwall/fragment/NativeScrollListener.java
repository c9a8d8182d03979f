/*
 * Pauses the shared image worker only during a fling and resumes it on touch scroll or idle, so
 * thumbnails load once the grid slows.
 */
package com.zenlanor.cma.picwall.fragment;

import android.widget.AbsListView;

/** Thumbnails wait while the grid is flung. */
final class NativeScrollListener implements AbsListView.OnScrollListener {
	private final NativeFragment fragment;

	NativeScrollListener(NativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.imageWorker.setPauseWork(scrollState == SCROLL_STATE_FLING);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
