/*
 * Click handler for an installed app's toggle button: a tap passes the item's AppInfo to the
 * launcher singleton's uninstallApp.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;

final class OpenAppClickListener implements View.OnClickListener {

	final SearchAdapter adapter;
	final SearchItem item;

	OpenAppClickListener(SearchAdapter adapter, SearchItem item) {
		this.adapter = adapter;

		this.item = item;
	}

	public final void onClick(View v) {
		Launcher.getInstance().uninstallApp(item.launcherItem);
	}
}
