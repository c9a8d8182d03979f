/*
 * Listens for the app's own package added and removed broadcasts while the search menu is alive.
 * Every broadcast rebuilds the menu's installed-app cache. An added package also has its saved
 * APKs deleted, cancels the download notification of a matching search result and notifies the
 * registered listener. A removed package reruns the last search. register and unregister must pair
 * with the activity's lifecycle.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zenlanor.cma.clauncher.menu.MenuUtils;
import com.zenlanor.cma.download.core.DownLoadNotify;

public class SearchMenuPackageStatusReceiver extends BroadcastReceiver {

	private IntentFilter filter;
	private Context context;
	private SearchMenu menu;
	private PackageChangeListener listener;

	public SearchMenuPackageStatusReceiver(Context context) {
		this.context = context;
		// The context must be a SearchMenu, or this cast throws.
		this.menu = (SearchMenu) context;
		filter = new IntentFilter();
		filter.addAction("com.zenlanor.cma.searchmenu.package.added");
		filter.addAction("com.zenlanor.cma.searchmenu.package.removed");
	}

	/**
	 * Only one listener is kept, and each download click replaces it.
	 */
	public void setListener(PackageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent
				.getStringExtra("key_package_name");
		// The clear comes first because loadInstalledApps only appends.
		menu.getInstalledItems().clear();
		menu.loadInstalledApps();
		Log.d("searchmenu", "onReceive - packageName:" + packageName);
		if (intent.getAction().equals("com.zenlanor.cma.searchmenu.package.added")) {
			MenuUtils.deleteDownloadedApks(context, packageName);
			SearchItem item = findItemByPackage(packageName);
			if (item != null) {
				DownLoadNotify.cancelNotification(item.apkUrl);
			}
			if (listener != null) {
				listener.onPackageChanged(packageName);
			}
		} else if (intent.getAction().equals("com.zenlanor.cma.searchmenu.package.removed")) {
			String query = menu.getQuery();
			if (query != null) {
				menu.performSearch(query);
			}
		}
	}

	public void register() {
		context.registerReceiver(this, filter);
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	// returns the last matching search result
	private SearchItem findItemByPackage(String packageName) {
		SearchItem item = null;
		for (SearchItem searchItem : menu.getSearchResults()) {
			if (searchItem.packageId.equals(packageName)) {
				item = searchItem;
			}
		}
		return item;
	}
}
