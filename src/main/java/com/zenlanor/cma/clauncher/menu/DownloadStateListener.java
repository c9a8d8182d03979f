/*
 * Shows one search-result download's progress on its UI buttons. onStart raises the shared
 * MenuPanel.downloadingCount and disables the button. onFailure and onSuccess lower the count,
 * then look up the panel's local match whose title equals the first argument and re-enable its
 * button; onSuccess also stores the file path on that entry.
 */
package com.zenlanor.cma.clauncher.menu;

import android.widget.Button;

import com.zenlanor.cma.clauncher.R;

final class DownloadStateListener implements DownloadCallback {
	final DownloadClickListener clickListener;
	private final Button button;

	DownloadStateListener(DownloadClickListener listener, Button button) {
		this.clickListener = listener;
		this.button = button;
	}

	@Override
	public final void onStart() {
		// Balanced by the decrement in onFailure or onSuccess.
		MenuPanel.downloadingCount++;
		this.button.setText(R.string.menu_search_item_btn_text_downloading);
		this.button.setEnabled(false);
	}

	@Override
	public final void onFailure(String error) {
		MenuPanel.downloadingCount--;
		DownloadEntry file = null;

		// Every local match is scanned with no break, so with duplicate titles the last one wins;
		// when nothing matches, no button is changed.
		for (DownloadEntry candidate : this.clickListener.owner.owner.localMatches) {
			if (candidate.title.equals(error)) {
				file = candidate;
			}
		}

		if (file != null) {
			file.button.setEnabled(true);
			file.button.setText(R.string.menu_search_item_btn_text_download);
		}

	}

	@Override
	public final void onSuccess(String description, String fileName) {
		MenuPanel.downloadingCount--;
		DownloadEntry entry = null;

		for (DownloadEntry candidate : this.clickListener.owner.owner.localMatches) {
			if (candidate.title.equals(description)) {
				entry = candidate;
			}
		}

		if (entry != null) {
			entry.filePath = fileName;
			entry.button.setEnabled(true);
			entry.button.setText(R.string.menu_search_item_btn_text_downloaded);
		}

	}
}
