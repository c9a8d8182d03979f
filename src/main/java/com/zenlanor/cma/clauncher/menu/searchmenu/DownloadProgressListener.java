/*
 * Keeps a search-list download button and a shared static count of active downloads in step with
 * callbacks from the download code. Each callback finds the row's DownloadRecord by URL through
 * SearchAdapter.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.widget.Button;

import com.zenlanor.cma.clauncher.R;

/**
 * Follows one search-list download on its button. MenuUtils.startDownload calls onComplete when
 * the download starts and onResult(url) when it does not start or fails; ApkDownloadListener calls
 * onFailure(url, packageName) when the file has arrived.
 */
final class DownloadProgressListener implements SearchCallback {
	final DownloadClickListener clickListener;
	private final Button button;

	DownloadProgressListener(DownloadClickListener listener, Button button) {
		this.clickListener = listener;
		this.button = button;
	}

	@Override
	public final void onComplete() {
		// The counter is static and shared by every row, so each callback that decrements it must
		// follow an onComplete.
		SearchAdapter.activeDownloads++;
		button.setText(R.string.menu_search_item_btn_text_downloading);
		button.setEnabled(false);
	}

	@Override
	public final void onResult(String url) {
		SearchAdapter.activeDownloads--;
		// The row is found by URL, not through the button field. If no record matches, only the
		// counter changes.
		DownloadRecord record = SearchAdapter.findRecordByUrl(clickListener.adapter, url);
		if (record != null) {
			record.button.setEnabled(true);
			record.button.setText(R.string.menu_search_item_btn_text_download);
		}
	}

	@Override
	public final void onFailure(String url, String packageName) {
		SearchAdapter.activeDownloads--;
		DownloadRecord record = SearchAdapter.findRecordByUrl(clickListener.adapter, url);
		if (record != null) {
			// Storing the package lets PackageAddedListener find this row when the app gets
			// installed.
			record.packageName = packageName;
			record.button.setEnabled(true);
			record.button.setText(R.string.menu_search_item_btn_text_downloaded);
		}
	}
}
