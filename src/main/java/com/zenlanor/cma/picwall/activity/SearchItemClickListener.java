/*
 * Sends the tapped grid position as gridViewPosition and the list name "search" under HotOrNew.
 * The hot and new lists send the same extras with "Hot" and "New", and the position counts from
 * the first result loaded.
 */
package com.zenlanor.cma.picwall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A picture found opens full screen at its position. */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	private final PicWallSearchActivity activity;

	SearchItemClickListener(PicWallSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, PicWallFlingActivity.class)
				.putExtra("gridViewPosition", position).putExtra("HotOrNew", "search"));
	}
}
