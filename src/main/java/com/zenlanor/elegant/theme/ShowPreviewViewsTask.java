/*
 * Switches the preview detail screen from its thumbnail gallery to the full detail views. It hides
 * the gallery and shows the header, the scroll view and the download item.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

final class ShowPreviewViewsTask implements Runnable {
	final ThemePreviewDetailActivity activity;

	ShowPreviewViewsTask(final ThemePreviewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Each view is checked on its own, so a null one is skipped without stopping the others.
		if (activity.thumbnailGallery != null) {
			activity.thumbnailGallery.setVisibility(View.GONE);
		}
		if (activity.headerView != null) {
			activity.headerView.setVisibility(View.VISIBLE);
		}
		if (activity.scrollView != null) {
			activity.scrollView.setVisibility(View.VISIBLE);
		}
		if (activity.downloadItem != null) {
			activity.downloadItem.setVisibility(View.VISIBLE);
		}
	}
}
