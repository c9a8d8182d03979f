/*
 * Turns the app grid's scroll offset into a progress measured in header heights and passes it to
 * SelectAppLayout.updateScrollProgress.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AbsListView;

final class ScrollPositionListener implements AbsListView.OnScrollListener {
	final SelectAppLayout selectAppLayout;

	ScrollPositionListener(SelectAppLayout selectAppLayout) {
		this.selectAppLayout = selectAppLayout;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int childCount = this.selectAppLayout.appGridView.getChildCount();
		int headerHeight = this.selectAppLayout.headerHeight;
		int columnCount = this.selectAppLayout.columnCount;
		// Needs a child beyond the header row, whose height and top give the offset.
		if(childCount > columnCount) {
			View child = this.selectAppLayout.appGridView.getChildAt(columnCount);
			if(child != null) {
				// scrolled distance measured in header heights
				float progress = (float)(headerHeight + firstVisibleItem / columnCount * child.getMeasuredHeight() - child.getTop()) / (float)this.selectAppLayout.headerHeight;
				SelectAppLayout.updateScrollProgress(this.selectAppLayout, progress);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
