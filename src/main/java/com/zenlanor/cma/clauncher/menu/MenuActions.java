/*
 * Actions the menu invokes when one of its items or the phone settings entry is chosen.
 */
package com.zenlanor.cma.clauncher.menu;

public interface MenuActions {
	void addItem();

	void openScreenManagement();

	void openDesktopSettings();

	void openWallpaper();

	void openThemes();

	void openPhoneSettings();
}
