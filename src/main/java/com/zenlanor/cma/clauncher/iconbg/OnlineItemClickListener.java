/*
 * Starts IconBgDownloadTask for the tapped online background.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.view.View;
import android.widget.AdapterView;

/** A tap in the online grid downloads that background and applies it. */
final class OnlineItemClickListener implements AdapterView.OnItemClickListener {
	private final OnlineIconBgActivity activity;

	OnlineItemClickListener(OnlineIconBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.items directly, because the online grid has no header
		// cells.
		new IconBgDownloadTask(activity.getActivity(), activity.picWallStore, (IconBgItem) activity.items.get(position))
				.execute();
	}
}
