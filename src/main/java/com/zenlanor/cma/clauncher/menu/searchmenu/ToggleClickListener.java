/*
 * Flips the menu between edit and normal mode from the installed header's button and sets the
 * button's caption to match. It then refreshes the adapter so every installed row rebinds with the
 * new mode.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.view.View;
import android.widget.Button;

import com.zenlanor.cma.clauncher.R;

final class ToggleClickListener implements View.OnClickListener {

	final Button button;
	final SearchAdapter adapter;

	ToggleClickListener(SearchAdapter adapter, Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	public final void onClick(View v) {
		if (adapter.menu.getState() == ToggleState.MODE_EDIT) {
			button.setText(R.string.menu_search_uninstall);
			adapter.menu.setState(ToggleState.MODE_NORMAL);
		} else {
			button.setText(R.string.menu_search_close);
			adapter.menu.setState(ToggleState.MODE_EDIT);
		}
		adapter.menu.getAdapter().notifyDataSetChanged();
	}
}
