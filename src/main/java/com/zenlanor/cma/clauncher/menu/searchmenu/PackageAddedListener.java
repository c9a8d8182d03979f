/*
 * Turns a matching download row into an open button when a package is added.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.R;

/**
 * When a downloaded app is installed, its download button becomes an open button.
 */
final class PackageAddedListener implements PackageChangeListener {
	final SearchAdapter adapter;

	PackageAddedListener(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPackageChanged(final String packageName) {
		// Returns null when no row from this list downloaded that package, and then nothing
		// changes.
		DownloadRecord record = SearchAdapter.findRecordByPackage(adapter, packageName);
		if (record != null) {
			record.button.setText(R.string.menu_search_item_btn_text_open);
			record.button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// There is no launch intent for packages without a launcher activity, and then
					// the tap does nothing.
					Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(packageName);
					if (intent != null) {
						adapter.context.startActivity(intent);
					}
				}
			});
		}
	}
}
