/*
 * Launches an installed app when its row is tapped. Only rows built by loadInstalledApps carry a
 * launchIntent, so taps on header, loading and online rows do nothing.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchMenu menu;

	SearchItemClickListener(SearchMenu menu) {
		this.menu = menu;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		SearchItem item = (SearchItem) ((ListView) adapterView).getItemAtPosition(position);
		if (item != null && item.launchIntent != null) {
			item.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			menu.context.startActivity(item.launchIntent);
		}
	}
}
