/*
 * Opens the search activity from the menu with no transition animation; the menu's context must be
 * an Activity, since it is cast to one to start the screen.
 */
package com.zenlanor.cma.clauncher.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;

final class SearchOpenListener implements View.OnClickListener {
	final LauncherMenu menu;

	SearchOpenListener(LauncherMenu menu) {
		this.menu = menu;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(menu.context, SearchMenu.class);
		Activity activity = (Activity) menu.context;
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
}
