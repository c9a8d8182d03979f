/*
 * When a package is installed, finds the matching download entry through the MenuPanel and turns
 * its button into an Open button that launches that package. Packages without an entry are
 * ignored.
 */
package com.zenlanor.cma.clauncher.menu;

import com.zenlanor.cma.clauncher.R;

final class OpenButtonUpdater implements PackageAddedListener {
	final DownloadClickListener owner;
	
	OpenButtonUpdater(DownloadClickListener downloadclicklistener) {
		owner = downloadclicklistener;
	}
	
	@Override
	public final void onPackageAdded(String packageName) {
		DownloadEntry downloadentry = owner.owner.owner.findDownloadEntry(packageName);
		if (downloadentry != null) {
			downloadentry.button.setText(R.string.menu_search_item_btn_text_open);
			downloadentry.button.setOnClickListener(new LaunchAppClickListener(this, packageName));
		}
	}
}
