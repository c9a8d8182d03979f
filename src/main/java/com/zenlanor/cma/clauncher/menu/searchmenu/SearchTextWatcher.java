/*
 * Reacts to every edit of the search box. It resets the menu to edit mode, empties the list,
 * cancels any pending online search and starts a new search for non-empty text.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	final SearchMenu menu;

	SearchTextWatcher(SearchMenu menu) {
		this.menu = menu;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String charSequence = s.toString();
		menu.setState(ToggleState.MODE_EDIT);
		menu.items.clear();
		menu.adapter.notifyDataSetChanged();
		// A lone space is erased, and setting the text fires this watcher again with empty text,
		// which hides the clear button.
		if (" ".equals(charSequence)) {
			menu.searchBox.setText("");
		} else {
			if (TextUtils.isEmpty(charSequence)) {
				menu.clearButton.setVisibility(View.GONE);
			} else {
				menu.clearButton.setVisibility(View.VISIBLE);
			}
			if (menu.searchTask != null) {
				menu.searchTask.cancel();
			}
			if (!TextUtils.isEmpty(charSequence)) {
				menu.performSearch(charSequence);
			}
		}
	}

	public final void afterTextChanged(Editable s) {
	}
}
