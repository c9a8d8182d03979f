/*
 * Constants for the search-list row kinds.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

/**
 * Row kinds of the search list; SearchAdapter uses itemType - 1 as the view type.
 */
public final class ItemType {
	public static final int INSTALLED_HEADER = 1;
	public static final int SEARCH_HEADER = 2;
	public static final int INSTALLED_APP = 3;
	public static final int ONLINE_APP = 4;
	public static final int LOADING = 5;
	private static final int[] values = new int[] {1, 2, 3, 4, 5};

	public static int[] values() {
		// A copy is returned, so callers cannot change the shared array.
		return values.clone();
	}

	private ItemType() {
	}
}
