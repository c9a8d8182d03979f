/*
 * Clicking the clear button empties the menu's shown list and blanks the search box text.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {

	final SearchMenu menu;

	ClearClickListener(SearchMenu menu) {
		this.menu = menu;
	}

	public final void onClick(View v) {
		menu.items.clear();
		menu.searchBox.setText("");
	}
}
