/*
 * Item click handler for the suggestion list. The clicked entry's label fills the search field and
 * is searched at once.
 */
package com.zenlanor.elegant.theme;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {
	final ThemeSearchActivity activity;

	SuggestionClickListener(final ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		List<SearchWord> items = activity.resultAdapter.getItems();
		// The null and empty check guards items.get(position) when the adapter has no items.
		if (items != null && !items.isEmpty()) {
			String search = items.get(position).label;
			activity.searchEditText.setText(search);
			activity.search(search);
		}

	}
}
