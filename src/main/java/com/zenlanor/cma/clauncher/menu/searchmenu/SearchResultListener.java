/*
 * Parses the HTTP search response and, when it holds at least one app, rebuilds the list as
 * installed header, loading row, search header and online results; an empty result leaves the
 * loading row in place.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import com.zenlanor.cma.clauncher.menu.net.http.callback.HttpCallback;

import java.util.List;

final class SearchResultListener implements HttpCallback {

	final SearchMenu menu;

	SearchResultListener(SearchMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onResponse(String result) {
		List<SearchItem> searchResults = SearchMenu.parseSearchResponse(result);
		if (searchResults != null && searchResults.size() > 0) {
			menu.items.clear();
			menu.items.add(menu.headerAll);
			menu.items.add(menu.loadingItem);
			menu.items.add(menu.headerSearch);
			menu.items.addAll(searchResults);
			menu.adapter.notifyDataSetChanged();
		}
	}
}
