/*
 * Notified with the package name when an app is installed.
 */
package com.zenlanor.cma.clauncher.menu;

interface PackageAddedListener {
	void onPackageAdded(String name);
}
