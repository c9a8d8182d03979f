/*
 * Parses an online search response. When it yields at least one item, it rebuilds shownItems as
 * the local header, the fallback item, the online header and then the results, and refreshes the
 * adapter. A null or empty result leaves the list unchanged.
 */
package com.zenlanor.cma.clauncher.menu;

import com.zenlanor.cma.clauncher.menu.search.online.client.SearchCallback;

import java.util.List;

final class SearchResultsCallback implements SearchCallback {
	final MenuPanel owner;

	SearchResultsCallback(MenuPanel menupanel) {
		owner = menupanel;
	}

	@Override
	public final void onSearchResult(String jsonString) {
		List searchItems = owner.parseSearchResults(jsonString);
		if (searchItems != null && searchItems.size() > 0) {
			owner.shownItems.clear();
			owner.shownItems.add(owner.localHeader);
			owner.shownItems.add(owner.fallbackItem);
			owner.shownItems.add(owner.moboHeader);
			owner.shownItems.addAll(searchItems);
			owner.searchAdapter.notifyDataSetChanged();
		}
	}
}
