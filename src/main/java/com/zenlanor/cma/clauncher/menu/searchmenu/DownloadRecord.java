/*
 * Mutable state of one search-list download row. Its fields are filled in and read through
 * SearchAdapter's lookups.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.widget.Button;

/**
 * One download started from the search list: its button, url and, once installed, package.
 */
final class DownloadRecord {
	final SearchAdapter adapter;
	Button button;
	String url;
	String packageName = "";

	DownloadRecord(SearchAdapter adapter) {
		this.adapter = adapter;
	}
}
