/*
 * Retry handler for the category child list. When a network connection is present, it brings the
 * list back into view and requests the next page. With no connection, the click does nothing.
 */
package com.zenlanor.elegant.wallpaper;

import android.view.View;

import com.zenlanor.elegant.util.BitmapUtils;

final class RetryClickListener implements View.OnClickListener {
	final WallPaperCategoryChildActivity activity;
	
	
	RetryClickListener(WallPaperCategoryChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (BitmapUtils.isNetworkConnected(activity)) {
			activity.listView.setVisibility(View.VISIBLE);
			// INVISIBLE hides the empty view but keeps its layout space.
			activity.emptyView.setVisibility(View.INVISIBLE);
			activity.loadNextPage();
			// Tells the adapter to redraw once the list is visible again.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
