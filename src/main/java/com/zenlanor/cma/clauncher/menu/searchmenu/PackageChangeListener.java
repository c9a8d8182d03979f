/*
 * Callback interface that is called with a package name when a package's state changes.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

public interface PackageChangeListener {
	void onPackageChanged(String packageName);
}
