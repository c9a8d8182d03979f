/*
 * Mutable row model shared by every kind of row in the search list; which fields matter depends on
 * itemType.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.clauncher.AppInfo;

public final class SearchItem {
	public int itemType;
	public String title;
	public String version;
	public String apkSize;
	/**
	 * Base url; parseSearchResponse appends the server's relative path to it.
	 */
	public String apkUrl = "http://download.example/";
	public String iconUrl = "http://download.example/";
	public String label;
	public Drawable icon;
	public Intent launchIntent;
	public AppInfo launcherItem;
	public String packageId;

	public SearchItem() {
		title = "";
		version = "";
		apkSize = "";
		label = "";
		packageId = "";
	}
}
