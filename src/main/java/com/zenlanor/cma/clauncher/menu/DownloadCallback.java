/*
 * Receives start, failure and success events for one APK download.
 */
package com.zenlanor.cma.clauncher.menu;

interface DownloadCallback {
	void onFailure(String package_name);
	void onStart();
	void onSuccess(String downloaded_file, String package_name);
}
