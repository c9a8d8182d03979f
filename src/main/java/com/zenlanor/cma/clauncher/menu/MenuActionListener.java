/*
 * Callbacks for the menu's search, show and hide, page change and refresh events.
 */
package com.zenlanor.cma.clauncher.menu;

public interface MenuActionListener {

	void onSearchStart();
	
	void onSearchEnd();
	
	void onMenuShow();
	
	void onMenuHide();
	
	void onPageChange();
	
	void onRefresh();
}
